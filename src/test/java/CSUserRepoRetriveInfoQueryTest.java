/*
 * Checks the eight strings that CSUserRepoRetriveInfoQuery returns when logged in as content. The
 * first is the security provider type and the rest are directory settings, with blanks where the
 * provider type carries fewer or the login fails. Each test that edits
 * content.idm_credential_manager undoes the edit in a finally block.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CSUserRepoRetriveInfoQueryTest extends QueryInputs {

  private static String[] repositoryInfo(String password) {
    return (String[]) new CSUserRepoRetriveInfoQuery().performQuery(database("content", password));
  }

  private static void securityProvider(String type) throws Exception {
    // Changes only the SecurityProviderType row, and that row alone decides how many of the eight
    // fields are filled.
    sql("update content.idm_credential_manager set value = '" + type + "' where name = 'IFS.DOMAIN.CREDENTIALMANAGER.Idm.SecurityProviderType'");
  }

  @Test
  public void readsTheThirdPartyDirectorySettings() {
    assertArrayEquals(new String[] { "THIRD_PARTY_LDAP_SERVER", "localhost", "3890", "false", "OL",
                                     "ou=users#dc=example#dc=com", "person;inetOrgPerson", "uid" }, repositoryInfo("content"));
  }

  @Test
  public void severalSearchBasesStayApart() throws Exception {
    String base = "'IFS.DOMAIN.CREDENTIALMANAGER.Idm.LdapUserSearchbases', 'ou=people,dc=example,dc=com'";
    try {
      sql("insert into content.idm_credential_manager values (" + base + ", 10)");
      // The existing base comes first. The commas inside each base become # and the two bases are
      // joined by ;.
      assertEquals("ou=users#dc=example#dc=com;ou=people#dc=example#dc=com", repositoryInfo("content")[5]);
    } finally {
      // Matches on both name and value, so only the row added above is removed.
      sql("delete from content.idm_credential_manager where (name, value) = (" + base + ")");
    }
  }

  @Test
  public void fileBasedAndOracleIdentityManagementFillLessAndAWrongPasswordNothing() throws Exception {
    try {
      securityProvider("FILE_BASED");
      assertArrayEquals(new String[] { "FILE_BASED", "", "", "", "", "", "", "" }, repositoryInfo("content"));
      securityProvider("ORACLE_IDENTITY_MANAGEMENT");
      assertArrayEquals(new String[] { "ORACLE_IDENTITY_MANAGEMENT", "localhost", "3890", "false", "", "", "", "" }, repositoryInfo("content"));
    } finally {
      securityProvider("THIRD_PARTY_LDAP_SERVER");
    }
    // A wrong password gives eight empty strings rather than an exception.
    assertArrayEquals(new String[] { "", "", "", "", "", "", "", "" }, repositoryInfo("wrong"));
  }
}
