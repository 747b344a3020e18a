/**
 * Holds the main and settings menu labels and splits text into display lines. wrapText walks the
 * text and collects characters in a buffer. A '#' forces a new line. Each space flushes the
 * buffered word onto the current line, or onto the next line when the line would reach within 30
 * pixels of the screen width. Widths are measured with the plain font, but the array length is the
 * bold-font width divided by the screen width, plus 15, so trailing entries stay null. Index 0
 * holds only words that come before the first break.
 */
final class MenuText
{
  static final String[] mainMenuItems;

  static final String[] optionMenuItems;

  static
  {
    mainMenuItems = new String[] { "Continue", "New game", "High scores", "Settings", "Help", "About", "Exit" };
    optionMenuItems = new String[] { "Sound", "Reset record", "Menu" };
  }

  public static String[] wrapText(String text)
  {
    byte line = 0;
    StringBuffer buffer = new StringBuffer();
    int lineWidth = 0;
    String[] lines = new String[BeachCanvas.boldFont.stringWidth(text) / BeachCanvas.screenWidth + 15];
    for (int index = 0; index < text.length(); index++)
    {
      if (text.charAt(index) != '#') {
        buffer.append(text.charAt(index));
      } else if (text.charAt(index) == '#')
      {
        lineWidth = BeachCanvas.plainFont.stringWidth(buffer.toString());
        line++;
        if (lines[line] != null)
          lines[line] = (lines[line] + buffer.toString());
        else
          lines[line] = buffer.toString();
        buffer.delete(0, buffer.length());
      }
      if (text.charAt(index) == ' ')
      {
        if (lineWidth + BeachCanvas.plainFont.stringWidth(buffer.toString()) >= BeachCanvas.screenWidth - 30)
        {
          lineWidth = BeachCanvas.plainFont.stringWidth(buffer.toString());
          line++;
          if (lines[line] != null)
            lines[line] = (lines[line] + buffer.toString());
          else
            lines[line] = buffer.toString();
        }
        else
        {
          lineWidth += BeachCanvas.plainFont.stringWidth(buffer.toString());
          if (lines[line] != null)
            lines[line] = (lines[line] + buffer.toString());
          else
            lines[line] = buffer.toString();
        }
        buffer.delete(0, buffer.length());
      }
    }
    return lines;
  }
}
