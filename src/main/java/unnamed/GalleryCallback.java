/*
 * Contract a gallery uses to bind page views and track the selected position.
 */
package unnamed;

import android.view.View;

public interface GalleryCallback {
	  
    public abstract void bindView(View view, int position);
  
    public abstract int getPosition();
  
    public abstract void setPosition(int position);
  }
