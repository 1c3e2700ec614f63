/*
 * Checks that CSDBCheckOracleText answers true when the database registry holds a CONTEXT row and
 * TestDoc names a readable file, and false when either one is missing. It runs against the orcl
 * database that QueryInputs reaches and edits dba_registry in place.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CSDBCheckOracleTextTest extends QueryInputs {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static Vector sys(String testDoc) {
    return inputs("Password", "change_on_install", "Host", "localhost", "Port", PORT, "ServiceName", "orcl", "TestDoc", testDoc);
  }

  @Test
  public void trueWithOracleTextValidAndAReadableTestDocument() throws Exception {
    File doc = folder.newFile("testdoc.txt");
    Files.write(doc.toPath(), "Oracle Content Services test document".getBytes());
    assertEquals(true, new CSDBCheckOracleText().performQuery(sys(doc.getPath())));
  }

  @Test
  public void falseWithoutOracleTextOrWithoutTheTestDocument() throws Exception {
    File doc = folder.newFile("testdoc.txt");
    Files.write(doc.toPath(), "Oracle Content Services test document".getBytes());
    // This path names a file that is never created in the temporary folder, so only the document
    // is missing while the CONTEXT row is still present.
    assertEquals(false, new CSDBCheckOracleText().performQuery(sys(new File(folder.getRoot(), "missing.txt").getPath())));
    try {
      sql("delete from dba_registry where comp_id = 'CONTEXT'");
      assertEquals(false, new CSDBCheckOracleText().performQuery(sys(doc.getPath())));
    } finally {
      // This runs even when the assertion above fails, so later tests find a CONTEXT row again.
      sql("insert into dba_registry values ('CONTEXT', 'Oracle Text', '10.2.0.1.0', 'VALID')");
    }
  }
}
