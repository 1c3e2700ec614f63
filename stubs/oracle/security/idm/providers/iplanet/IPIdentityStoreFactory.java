// Stand-in for Oracle's identity store API: the identity store factory of iPlanet (Sun ONE) Directory Server, an LDAP directory.
package oracle.security.idm.providers.iplanet;

import oracle.security.idm.providers.stdldap.LDIdentityStoreFactory;

public class IPIdentityStoreFactory extends LDIdentityStoreFactory {
}
