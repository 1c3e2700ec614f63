// Stand-in for Oracle's identity store API: the identity store factory of Novell eDirectory, an LDAP directory.
package oracle.security.idm.providers.edir;

import oracle.security.idm.providers.stdldap.LDIdentityStoreFactory;

public class EDIdentityStoreFactory extends LDIdentityStoreFactory {
}
