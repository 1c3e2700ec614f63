/*
 * Starts an in-memory LDAP server for dc=example,dc=com once for the whole class, loaded from
 * stubs/directory.ldif, and shuts it down after the last test. The connection check and the
 * site-user check reach it only through the installer inputs that ldap() builds. A bind as
 * cn=Directory Manager must succeed, and orcladmin must be found under ou=users.
 */
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

public class DirectoryQueriesTest extends QueryInputs {

  private static InMemoryDirectoryServer directory;

  @BeforeClass
  public static void startTheDirectory() throws Exception {
    InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
    // ldap() passes this DN and password as LDAP_USERDN and LDAP_PASSWORD, so any other password
    // fails the bind.
    config.addAdditionalBindCredentials("cn=Directory Manager", "password");
    directory = new InMemoryDirectoryServer(config);
    // true clears the directory before the import, and the path is resolved against the working
    // directory the tests run in.
    directory.importFromLDIF(true, "stubs/directory.ldif");
    // The default listener takes a free port, which ldap() reads back with getListenPort.
    directory.startListening();
  }

  @AfterClass
  public static void stopTheDirectory() {
    directory.shutDown(true);
  }

  private static Vector ldap(String password, String siteAdmin) {
    return inputs("LDAP_VENDOR", "OL", "LDAP_HOSTNAME", "localhost", "LDAP_PORT", String.valueOf(directory.getListenPort()),
        "LDAP_USES_SSL", "false", "LDAP_USERDN", "cn=Directory Manager", "LDAP_PASSWORD", password,
        "LDAP_USERSEARCH", "ou=users,dc=example,dc=com", "LDAP_USER_OBJECT_CLASSES", "person;inetOrgPerson",
        "LDAP_USER_NAME_ATTRIBUTE", "uid", "LDAP_SITEADMIN", siteAdmin);
  }

  @Test
  public void connectionCheckBindsToTheDirectory() {
    assertEquals(true, new CSUserRepoCheckLDAPConnQUery().performQuery(ldap("password", "orcladmin")));
  }

  @Test
  public void siteUserCheckFindsTheSiteAdminUnderTheSearchBases() {
    assertEquals(true, new CSUserRepoCheckSiteUserQuery().performQuery(ldap("password", "orcladmin")));
  }

  @Test
  public void falseForAWrongPasswordOrAnUnknownSiteAdmin() {
    assertEquals(false, new CSUserRepoCheckLDAPConnQUery().performQuery(ldap("wrong", "orcladmin")));
    // The password is right in this call, so false comes from nobody not being found under the
    // search base.
    assertEquals(false, new CSUserRepoCheckSiteUserQuery().performQuery(ldap("password", "nobody")));
  }
}
