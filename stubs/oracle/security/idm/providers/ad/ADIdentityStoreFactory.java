// Stand-in for Oracle's identity store API: the identity store factory of Active Directory, an LDAP directory.
package oracle.security.idm.providers.ad;

import oracle.security.idm.providers.stdldap.LDIdentityStoreFactory;

public class ADIdentityStoreFactory extends LDIdentityStoreFactory {
}
