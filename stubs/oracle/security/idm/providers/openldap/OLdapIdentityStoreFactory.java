// Stand-in for Oracle's identity store API: the identity store factory of OpenLDAP, an LDAP directory.
package oracle.security.idm.providers.openldap;

import oracle.security.idm.providers.stdldap.LDIdentityStoreFactory;

public class OLdapIdentityStoreFactory extends LDIdentityStoreFactory {
}
