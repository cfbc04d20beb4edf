/*
 * Font entry for a single font file, identified by the full string it was created from;
 * getTypeface delegates loading to the inherited loadTypeface using the inherited path.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public class FontFile extends PackageTypefaceSource
{
  public FontFile( final Context context, final int id, final String name, final String packageName ) {
    super( context, id, name, name, packageName );
  }

  @Override
  public Typeface getTypeface() {
    return loadTypeface( context, 1, path, packageName );
  }

  @Override
  public String getId() {
    return packageName;
  }

  /**
   * The display name is the file name without its extension, e.g. "/sdcard/fonts/Roboto.ttf" gives
   * "Roboto"; a string with no '.' after its last '/' makes substring throw.
   */
  static FontFile fromPath( final Context context, final String packageName ) {
    return new FontFile( context, 1, packageName.substring( packageName.lastIndexOf( '/' ) + 1, packageName.lastIndexOf( '.' ) ), packageName );
  }
}
