// Stand-in for Oracle Universal Installer: runs one custom query as the installer does.
// RunQuery <query class> [name=value ...]; a value written {"a","b"} is handed on as a String[].
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;

public class RunQuery {

  public static void main(String[] args) throws Exception {
    OiilQuery query = (OiilQuery) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    Vector inputs = new Vector();
    for (int i = 1; i < args.length; i++) {
      int equals = args[i].indexOf('=');
      String value = args[i].substring(equals + 1);
      inputs.add(new OiilActionInputElement(args[i].substring(0, equals), value.startsWith("{") ? stringList(value) : value));
    }
    try {
      Object result = query.performQuery(inputs);
      if (result instanceof String[]) {
        for (String element : (String[]) result) {
          System.out.println(element);
        }
      } else {
        System.out.println(result);
      }
    } catch (OiilQueryException e) {
      System.out.println(e.getName() + ": " + e.getMessage());
      System.exit(1);
    }
  }

  // an OUI string list: {"a","b"}
  private static String[] stringList(String value) {
    List<String> elements = new ArrayList<String>();
    Matcher element = Pattern.compile("\"([^\"]*)\"").matcher(value);
    while (element.find()) {
      elements.add(element.group(1));
    }
    return elements.toArray(new String[0]);
  }
}
