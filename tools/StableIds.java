import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes aapt2's --stable-ids file from the checked-in R.java files, so that every resource gets
 * exactly the id the code names. Usage: StableIds <package> <out> <R.java>...
 * A style's '_' in R stands for the '.' of its name (AppTheme_Launcher is AppTheme.Launcher);
 * aapt2 ignores names that have no resource.
 */
public class StableIds {
  public static void main(String[] args) throws Exception {
    Pattern type = Pattern.compile("class (\\w+) \\{");
    Pattern field = Pattern.compile("int (\\w+) *= *(0x)?([0-9a-fA-F]+);");
    TreeSet<String> lines = new TreeSet<>();
    for (int i = 2; i < args.length; i++) {
      String t = null;
      for (String line : Files.readAllLines(Path.of(args[i]))) {
        Matcher m = type.matcher(line);
        if (m.find()) t = m.group(1);
        m = field.matcher(line);
        if (t == null || t.equals("R") || t.equals("styleable") || !m.find()) continue;
        String id = " = 0x" + Integer.toHexString(Integer.parseInt(m.group(3), m.group(2) == null ? 10 : 16));
        String name = t.equals("style") ? m.group(1).replace('_', '.') : m.group(1);
        lines.add(args[0] + ":" + t + "/" + name + id);
      }
    }
    Files.write(Path.of(args[1]), lines);
  }
}
