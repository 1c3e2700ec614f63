import java.util.StringTokenizer;

// Compares dotted versions such as 10.2.0.1.0 part by part, as numbers where both parts are numbers;
// where one runs out first, the longer is the greater, as with String.compareTo.
public class CSVersion {

  public static int compare(String v1, String v2) {
    StringTokenizer st1 = new StringTokenizer(v1, ".");
    StringTokenizer st2 = new StringTokenizer(v2, ".");
    while (st1.hasMoreTokens() && st2.hasMoreTokens()) {
      String p1 = st1.nextToken();
      String p2 = st2.nextToken();
      int cVal;
      try {
        // Numeric parts compare by value, so 10 beats 9; if either part is not a number, that pair
        // falls back to string order.
        cVal = Long.compare(Long.parseLong(p1), Long.parseLong(p2));
      } catch (NumberFormatException nEx) {
        cVal = p1.compareTo(p2);
      }
      if (cVal != 0) {
        return cVal;
      }
    }
    // All shared parts are equal here, so the one with parts left is greater: 10.2 sorts before
    // 10.2.0.
    return st1.countTokens() - st2.countTokens();
  }
}
