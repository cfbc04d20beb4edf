/*
 * Turns text into a pinyin search key: initials, full pinyin, and markers giving the offset in the
 * full pinyin where each initial starts. Latin letters pass through lowercased, digits and U+3007
 * are words of their own, and characters U+4E00 to U+9FA5 are read from a dictionary file of
 * six-byte records; anything else only ends the current word.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;

public class PinyinUtils
{
	public static PinyinResult toPinyin(Context ctx, String source)
	{
		if (source == null)
		{
			return null;
		}

		StringBuilder pinyinFirstChars = new StringBuilder();
		StringBuilder pinyinFull = new StringBuilder();
		// each marker holds the offset of an initial within the full pinyin
		StringBuilder markers = new StringBuilder();
		// True inside a run of Latin letters, so lowercase letters after the first add no initial.
		boolean inWord = false;
		RandomAccessFile accessFile = null;

		try
		{
			// If the file can't be opened the IOException is caught and a result of empty strings
			// is returned, not null.
			accessFile = new RandomAccessFile(PinyinDictLocator.locate(ctx), "r");

			for (int i = 0; i < source.length(); i++)
			{
				final char c = source.charAt(i);

				// Example: "iPhone" gives initials "ip", full "iphone" and markers at offsets 0
				// and 1, as the capital P starts a word.
				if (c >= 'A' && c <= 'Z')
				{
					// Upper case starts a new word

					pinyinFirstChars.append((char)(c + ('a' - 'A')));
					markers.append((char)(pinyinFull.length() + 0));
					pinyinFull.append((char)(c + ('a' - 'A')));

					inWord = true;
					continue;
				}
				else if (c >= 'a' && c <= 'z')
				{
					// Word

					if (!inWord)
					{
						pinyinFirstChars.append(c);
						markers.append((char)(pinyinFull.length() + 0));
						inWord = true;
					}

					pinyinFull.append(c);
					continue;
				}
				else if (c >= '0' && c <= '9')
				{
					// Number

					pinyinFirstChars.append(c);
					markers.append((char)(pinyinFull.length() + 0));
					pinyinFull.append(c);
					inWord = false;

					continue;
				}
				else if (c == '\u3007')
				{
					// Ideographic number zero

					String pinyin = "ling";

					if (pinyin != null)
					{
						if (pinyin.length() > 0)
						{
							pinyinFirstChars.append(pinyin.charAt(0));
							markers.append((char)(pinyinFull.length() + 0));
						}
						pinyinFull.append(pinyin);
					}

					inWord = false;

					continue;
				}
				else if (c >= '\u4e00' && c <= '\u9fa5')
				{
					try
					{
						String pinyin = null;

						// six bytes per character, starting at U+4E00
						accessFile.seek((c - 0x4e00) * 6);
						byte[] buffer = new byte[6];
						accessFile.read(buffer);

						// trim removes characters at or below space from both ends, so an
						// all-blank record adds nothing.
						pinyin = new String(buffer).trim();

						if (pinyin != null)
						{
							if (pinyin.length() > 0)
							{
								pinyinFirstChars.append(pinyin.charAt(0));
								markers.append((char)(pinyinFull.length() + 0));
							}
							pinyinFull.append(pinyin);
						}

						inWord = false;
					}
					catch (Exception e)
					{
						// A failed read skips only this character.
						inWord = false;
						continue;
					}
				}
				else
				{
					inWord = false;
				}
			}
		}
		catch (IOException e)
		{
		}
		finally
		{
			if (accessFile != null)
			{
				try
				{
					accessFile.close();
				}
				catch (IOException e)
				{
				}
			}
		}

		return new PinyinResult(pinyinFirstChars.toString(),
				pinyinFull.toString(), markers.toString());
	}
}
