/*
 * Checks that InstantiateNonAsciiFiles, given FileLoc, OldString and NewString, replaces every
 * OldString in the file and writes it back in the character set the file declares. On success it
 * returns an empty string, and without a declaration it throws OiilQueryException with libRes's
 * Exception_desc text. The files hold é and è encoded as ISO-8859-1, so a rewrite in any other
 * encoding would change the bytes compared.
 */
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ResourceBundle;

import oracle.sysman.oii.oiil.OiilQueryException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstantiateNonAsciiFilesTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Here the charset is named inside a quoted content attribute; the second test covers a
   * declaration with no quotes.
   */
  private static final String HEAD = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=ISO-8859-1\"></head>\n";

  @Test
  public void replacesEveryTokenAndWritesTheFileInItsDeclaredCharacterSet() throws Exception {
    File page = folder.newFile("page.html");
    // Two %URL% tokens, one in an attribute and one as link text, show that every occurrence is
    // replaced and not just the first.
    Files.write(page.toPath(), (HEAD + "<body>Caf\u00e9 cr\u00e8me <a href=\"%URL%/docs\">%URL%</a></body></html>\n").getBytes(ISO_8859_1));

    Object result = new InstantiateNonAsciiFiles().performQuery(
        QueryInputs.inputs("FileLoc", page.getPath(), "OldString", "%URL%", "NewString", "http://localhost:7778"));

    assertEquals("", result);
    assertArrayEquals((HEAD + "<body>Caf\u00e9 cr\u00e8me <a href=\"http://localhost:7778/docs\">http://localhost:7778</a></body></html>\n")
        .getBytes(ISO_8859_1), Files.readAllBytes(page.toPath()));
  }

  /**
   * The timeout fails the test after 10 seconds instead of waiting without end if the call with an
   * empty OldString does not return.
   */
  @Test(timeout = 10000)
  public void anUnquotedDeclarationRunsToTheLineEndAndAnEmptyOldStringChangesNothing() throws Exception {
    File page = folder.newFile("page.txt");
    // charset=ISO-8859-1 has no quote around it and is followed by a newline, so the name has to
    // end at the line end.
    byte[] text = "Content-Type: text/plain; charset=ISO-8859-1\nCaf\u00e9 %URL%\n".getBytes(ISO_8859_1);
    Files.write(page.toPath(), text);
    // An empty OldString still returns the empty success string and leaves every byte unchanged.
    assertEquals("", new InstantiateNonAsciiFiles().performQuery(QueryInputs.inputs("FileLoc", page.getPath(), "OldString", "", "NewString", "x")));
    assertArrayEquals(text, Files.readAllBytes(page.toPath()));
    new InstantiateNonAsciiFiles().performQuery(QueryInputs.inputs("FileLoc", page.getPath(), "OldString", "%URL%", "NewString", "x"));
    assertArrayEquals("Content-Type: text/plain; charset=ISO-8859-1\nCaf\u00e9 x\n".getBytes(ISO_8859_1), Files.readAllBytes(page.toPath()));
  }

  @Test
  public void aFileWithNoCharsetDeclarationFailsWithTheResourceDescription() throws Exception {
    File plain = folder.newFile("plain.txt");
    // The file names no charset at all, so the call must throw.
    Files.write(plain.toPath(), "%URL%\n".getBytes(ISO_8859_1));
    try {
      new InstantiateNonAsciiFiles().performQuery(QueryInputs.inputs("FileLoc", plain.getPath(), "OldString", "%URL%", "NewString", "x"));
      fail("no OiilQueryException");
    } catch (OiilQueryException e) {
      // The message must equal the Exception_desc entry of the libRes bundle.
      assertEquals(ResourceBundle.getBundle("libRes").getString("Exception_desc"), e.getMessage());
    }
  }
}
