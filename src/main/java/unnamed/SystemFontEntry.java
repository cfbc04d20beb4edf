/*
 * Font entry for one of Android's built-in Typeface constants, holding the Typeface directly
 * instead of loading it from a file. Entries are made by name through fromName, or as the plain
 * default through registerMediaReceiver.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Wraps a built-in Typeface. It has no file path, so exists2() is always true.
 */
public class SystemFontEntry extends TypefaceSource
{
  private final Typeface typeface;

  public SystemFontEntry( final Context context, final int type, final String name, final Typeface typeface ) {
    // Passes null as the last base argument, and every factory here uses type 0.
    super( context, type, name, null );
    this.typeface = typeface;
  }

  @Override
  public Typeface getTypeface() {
    return typeface;
  }

  @Override
  public boolean exists2() {
    return true;
  }

  @Override
  public String getId() {
    return id;
  }

  /**
   * Always returns a new entry for Typeface.DEFAULT named "DEFAULT"; the context is only passed on
   * to the base class.
   */
  public static SystemFontEntry registerMediaReceiver( final Context simpleName ) {
    return new SystemFontEntry( simpleName, 0, "DEFAULT", Typeface.DEFAULT );
  }

  /**
   * Matching is exact and case-sensitive; any other string, including null, yields DEFAULT, e.g.
   * "serif" gives DEFAULT, not SERIF.
   */
  static SystemFontEntry fromName( final Context context, final String packageName ) {
    if( "DEFAULT_BOLD".equals( packageName ) ) {
      return new SystemFontEntry( context, 0, "DEFAULT_BOLD", Typeface.DEFAULT_BOLD );
    }
    else if( "SANS_SERIF".equals( packageName ) ) {
      return new SystemFontEntry( context, 0, "SANS_SERIF", Typeface.SANS_SERIF );
    }
    else if( "SERIF".equals( packageName ) ) {
      return new SystemFontEntry( context, 0, "SERIF", Typeface.SERIF );
    }
    else if( "MONOSPACE".equals( packageName ) ) {
      return new SystemFontEntry( context, 0, "MONOSPACE", Typeface.MONOSPACE );
    }
    else {
      return new SystemFontEntry( context, 0, "DEFAULT", Typeface.DEFAULT );
    }
  }
}
