// Stand-in for Oracle's identity store API: the identity store factory of Oracle Internet Directory, an LDAP directory.
package oracle.security.idm.providers.oid;

import oracle.security.idm.providers.stdldap.LDIdentityStoreFactory;

public class OIDIdentityStoreFactory extends LDIdentityStoreFactory {
}
