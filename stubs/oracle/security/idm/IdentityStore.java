// Stand-in for Oracle's identity store API: the users of an LDAP directory, looked up over JNDI.
package oracle.security.idm;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;

public class IdentityStore {

  private DirContext directory;
  private String userNameAttribute;
  private String[] userSearchBases;
  private String[] userObjectClasses;

  public IdentityStore(DirContext directory, String userNameAttribute, String[] userSearchBases, String[] userObjectClasses) {
    this.directory = directory;
    this.userNameAttribute = userNameAttribute;
    this.userSearchBases = userSearchBases;
    this.userObjectClasses = userObjectClasses;
  }

  // the user whose name attribute equals name, under one of the search bases and of every user object class; null where there is none
  public User searchUser(String name) throws NamingException {
    StringBuilder filter = new StringBuilder("(&(" + userNameAttribute + "={0})");
    for (String objectClass : userObjectClasses) {
      filter.append("(objectClass=").append(objectClass).append(')');
    }
    filter.append(')');
    SearchControls controls = new SearchControls();
    controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
    for (String base : userSearchBases) {
      if (directory.search(base, filter.toString(), new Object[] { name }, controls).hasMore()) {
        return new User();
      }
    }
    return null;
  }

  public void close() throws NamingException {
    directory.close();
  }
}
