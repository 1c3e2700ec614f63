/*
 * Tests whether an LDAP directory can be reached and bound with given credentials, returning
 * Boolean true on success and false on any exception. Settings are read from the input vector
 * through retItem, and the vendor code picks which factory constants fill the environment tables
 * and which identity store factory class is loaded. An identity store instance is then created and
 * closed right away, so success only means creation did not throw. The search bases and object
 * classes are ';'-separated lists that are split into arrays.
 */
import java.util.Hashtable;
import java.util.Vector;

import oracle.security.idm.IdentityStore;
import oracle.security.idm.IdentityStoreFactory;
import oracle.security.idm.IdentityStoreFactoryBuilder;
import oracle.security.idm.providers.oid.OIDIdentityStoreFactory;
import oracle.security.idm.providers.stdldap.LDIdentityStoreFactory;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class CSUserRepoCheckLDAPConnQUery implements OiilQuery {
  /**
   * With an empty vector userSearch is null, so split throws and false is printed.
   */
  public static void main(String[] args) {
    Vector passInVect = new Vector();
    CSUserRepoCheckLDAPConnQUery query = new CSUserRepoCheckLDAPConnQUery();
    System.out.println(query.performQuery(passInVect));

  }
  
  public Object performQuery(Vector passInVect) {
    String vendor = (String)retItem(passInVect, "LDAP_VENDOR");
    String ldapHostname = (String)retItem(passInVect, "LDAP_HOSTNAME");
    String ldapPort = (String)retItem(passInVect, "LDAP_PORT");
    String sslEnabled = (String)retItem(passInVect, "LDAP_USES_SSL");
    String ldapPrincipal = (String)retItem(passInVect, "LDAP_USERDN");
    String ldapCredential = (String)retItem(passInVect, "LDAP_PASSWORD");
    String userSearch = (String)retItem(passInVect, "LDAP_USERSEARCH");
    String ldapUserNameAttribute = (String)retItem(passInVect, "LDAP_USER_NAME_ATTRIBUTE");
    String userObjectClasses = (String)retItem(passInVect, "LDAP_USER_OBJECT_CLASSES");
    
    try {
      // Boolean parses only "true" (any case) as true; null or any other text selects a plain ldap
      // URL.
      boolean useSsl        = new Boolean(sslEnabled).booleanValue();
      // Both lists are split before the vendor is checked, so a missing search base or object
      // class list fails the check even for OID; "ou=a;ou=b" yields two bases.
      String[] ldapUserSearchBases = userSearch.split(";");
      String[] ldapUserObjectClasses = userObjectClasses.split(";");

        IdentityStoreFactoryBuilder              storeFactoryBuilder = new IdentityStoreFactoryBuilder();

        IdentityStoreFactory                      storeFactory     = null;
        IdentityStore                              store             = null;
        Hashtable                                  factEnv             = new Hashtable();
        Hashtable                                  storeEnv         = new Hashtable();

        // The vendor comparison throws on a null vendor, which the catch turns into false.
        if(vendor.equalsIgnoreCase("OID"))
        {
            if(useSsl) factEnv.put(OIDIdentityStoreFactory.ST_LDAP_URL, "ldaps://"+ ldapHostname + ":" + ldapPort);
            else 
              factEnv.put(OIDIdentityStoreFactory.ST_LDAP_URL,              "ldap://" + ldapHostname + ":" + ldapPort);
            factEnv.put(OIDIdentityStoreFactory.ST_SECURITY_PRINCIPAL,   ldapPrincipal);
            factEnv.put(OIDIdentityStoreFactory.ST_SECURITY_CREDENTIALS, ldapCredential);
        }
        else
        {
            if(useSsl) factEnv.put(LDIdentityStoreFactory.ST_LDAP_URL, "ldaps://" + ldapHostname + ":" + ldapPort);
            else factEnv.put(LDIdentityStoreFactory.ST_LDAP_URL,              "ldap://" + ldapHostname + ":" + ldapPort);

            factEnv.put(LDIdentityStoreFactory.ST_SECURITY_PRINCIPAL,   ldapPrincipal);
            factEnv.put(LDIdentityStoreFactory.ST_SECURITY_CREDENTIALS, ldapCredential);
            // Non-OID vendors also get the user name attribute in the factory environment.
            factEnv.put(LDIdentityStoreFactory.ST_USER_NAME_ATTR,         ldapUserNameAttribute);
        }
        // Search bases and object classes are only passed at store creation for non-OID vendors;
        // OID gets an empty store environment.
        if(!vendor.equalsIgnoreCase("OID"))
        {
            storeEnv.put(LDIdentityStoreFactory.RT_USER_SEARCH_BASES,        ldapUserSearchBases);
            storeEnv.put(LDIdentityStoreFactory.RT_USER_OBJECT_CLASSES,     ldapUserObjectClasses);
        }

        // Vendor codes OID, AD, IP, ED and OL each map to a factory class name; any other code
        // leaves storeFactory null.
        if(vendor.equalsIgnoreCase("OID"))
        {
            storeFactory = storeFactoryBuilder.getIdentityStoreFactory("oracle.security.idm.providers.oid.OIDIdentityStoreFactory",     factEnv);
        }
        else if(vendor.equalsIgnoreCase("AD"))
        {
            storeFactory = storeFactoryBuilder.getIdentityStoreFactory("oracle.security.idm.providers.ad.ADIdentityStoreFactory",     factEnv);
        }
        else if(vendor.equalsIgnoreCase("IP"))
        {
            storeFactory = storeFactoryBuilder.getIdentityStoreFactory("oracle.security.idm.providers.iplanet.IPIdentityStoreFactory", factEnv);
        }
        else if(vendor.equalsIgnoreCase("ED"))
        {
            storeFactory = storeFactoryBuilder.getIdentityStoreFactory("oracle.security.idm.providers.edir.EDIdentityStoreFactory", factEnv);
        }
        else if(vendor.equalsIgnoreCase("OL"))
        {
            storeFactory = storeFactoryBuilder.getIdentityStoreFactory("oracle.security.idm.providers.openldap.OLdapIdentityStoreFactory", factEnv);
        }

        // A null storeFactory throws here and yields false; the store is closed at once because
        // only creation is being tested.
        store = storeFactory.getIdentityStoreInstance(storeEnv);
        store.close();
        return new Boolean(true);
    }  
    catch(Exception e)
    {
        // Any failure, from missing inputs to bind or connection errors, is printed and reported
        // as false.
        e.printStackTrace();
        return new Boolean(false);
    } 
  }
  
  /**
   * Returns the object stored under the given name, or null when vectIndexOf reports -1.
   */
  private Object retItem(Vector passInVect, String arg) {
    int index = OiixVectorOps.vectIndexOf(passInVect, arg);
    if (index == -1) return null;
    else {
      OiilActionInputElement aie = (OiilActionInputElement)passInVect.elementAt(index);
      return aie.getObject();
    }
  }

}
