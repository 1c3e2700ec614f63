// Stand-in for Oracle's identity store API: the identity store factory of a standard LDAP directory,
// which binds over JNDI with the principal and credentials of its environment.
package oracle.security.idm.providers.stdldap;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

import oracle.security.idm.IdentityStore;
import oracle.security.idm.IdentityStoreFactory;

public class LDIdentityStoreFactory extends IdentityStoreFactory {

  // factory environment
  public static final String ST_LDAP_URL = "oracle.security.idm.ldap.url";
  public static final String ST_SECURITY_PRINCIPAL = "oracle.security.idm.security.principal";
  public static final String ST_SECURITY_CREDENTIALS = "oracle.security.idm.security.credentials";
  public static final String ST_USER_NAME_ATTR = "oracle.security.idm.user.name.attr";
  // store environment
  public static final String RT_USER_SEARCH_BASES = "oracle.security.idm.user.search.bases";
  public static final String RT_USER_OBJECT_CLASSES = "oracle.security.idm.user.object.classes";

  public IdentityStore getIdentityStoreInstance(Hashtable env) throws NamingException {
    Hashtable<String, Object> ldap = new Hashtable<String, Object>();
    ldap.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
    ldap.put(Context.PROVIDER_URL, factoryEnv.get(ST_LDAP_URL));
    ldap.put(Context.SECURITY_AUTHENTICATION, "simple");
    ldap.put(Context.SECURITY_PRINCIPAL, factoryEnv.get(ST_SECURITY_PRINCIPAL));
    ldap.put(Context.SECURITY_CREDENTIALS, factoryEnv.get(ST_SECURITY_CREDENTIALS));
    return new IdentityStore(new InitialDirContext(ldap), (String) factoryEnv.get(ST_USER_NAME_ATTR),
                             (String[]) env.get(RT_USER_SEARCH_BASES), (String[]) env.get(RT_USER_OBJECT_CLASSES));
  }
}
