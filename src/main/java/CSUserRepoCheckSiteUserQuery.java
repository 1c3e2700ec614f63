/*
 * Checks whether a given site administrator exists in an LDAP directory and answers with a
 * Boolean. performQuery reads connection settings, search bases, object classes and the user name
 * from the input vector through retItem. It builds a factory environment whose keys depend on the
 * vendor string, gets an identity store factory for that vendor and then a store instance, and
 * searches for the user. It returns true only when a search for a vendor other than OID finds the
 * user; every other path, including any exception, returns false.
 */
import java.util.Hashtable;
import java.util.Vector;

import oracle.security.idm.IdentityStore;
import oracle.security.idm.IdentityStoreFactory;
import oracle.security.idm.IdentityStoreFactoryBuilder;
import oracle.security.idm.User;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class CSUserRepoCheckSiteUserQuery implements oracle.sysman.oii.oiil.OiilQuery
{

      /**
       * Runs the query with an empty vector, so every retItem lookup returns null, the split of
       * the null search-base string throws, and the method prints the trace and returns false.
       */
      public static void main(String[] args)
      {
             CSUserRepoCheckSiteUserQuery query = new CSUserRepoCheckSiteUserQuery();
          query.performQuery(new Vector());
      }
      
      public Object performQuery( Vector inputs )
      {  
           // All ten settings are read up front, and any of them may be null when absent from the
           // vector; the casts assume each present value is a String.
           String vendor= (String)retItem( inputs, "LDAP_VENDOR" );
           String ldapHostname= (String)retItem( inputs, "LDAP_HOSTNAME" );
           String ldapPort= (String)retItem( inputs, "LDAP_PORT" );
           String sslEnabled= (String)retItem( inputs, "LDAP_USES_SSL" );
           String ldapPrincipal= (String)retItem( inputs, "LDAP_USERDN" );
           String ldapCredential= (String)retItem( inputs, "LDAP_PASSWORD" );
           String userSearch= (String)retItem( inputs, "LDAP_USERSEARCH" );
           String siteAdmin= (String)retItem( inputs, "LDAP_SITEADMIN" );
           String ldapUserNameAttribute = (String)retItem(inputs, "LDAP_USER_NAME_ATTRIBUTE");
           String userObjectClasses = (String)retItem(inputs, "LDAP_USER_OBJECT_CLASSES");

     
 
                     try
                     {         
                                // Boolean.valueOf gives true only for the text true in any letter
                                // case, so null, empty or any other text selects a plain ldap URL.
                                boolean useSsl = (Boolean.valueOf(sslEnabled)).booleanValue();
                                // Search bases and object classes arrive as one
                                // semicolon-separated string, so ou=people,dc=x;ou=staff,dc=x
                                // becomes two bases; split drops trailing empty entries.
                                String[] ldapUserSearchBases = userSearch.split(";");
                                String[] ldapUserObjectClasses = userObjectClasses.split(";");
                                
                                IdentityStoreFactoryBuilder builder = new IdentityStoreFactoryBuilder();
                                IdentityStoreFactory factory = null;
                                IdentityStore store = null;
                                User siteUser = null;
                                
                            
                                
                                Hashtable factEnv = new Hashtable();
                                Hashtable storeEnv = new Hashtable();
                                
                            if (vendor.equalsIgnoreCase("OID"))
                              {
                                //Build the factory environment hashtable in order to create the factory.
                        
                                if (useSsl)
                                  {
                                    factEnv.put(oracle.security.idm.providers.oid.OIDIdentityStoreFactory.ST_LDAP_URL, 
                                                "ldaps://" + ldapHostname + ":" + ldapPort);
                                  }
                                else
                                  {
                                    factEnv.put(oracle.security.idm.providers.oid.OIDIdentityStoreFactory.ST_LDAP_URL, 
                                                "ldap://" + ldapHostname + ":" + ldapPort);
                                  }
                                factEnv.put(oracle.security.idm.providers.oid.OIDIdentityStoreFactory.ST_SECURITY_PRINCIPAL, ldapPrincipal);
                                factEnv.put(oracle.security.idm.providers.oid.OIDIdentityStoreFactory.ST_SECURITY_CREDENTIALS, ldapCredential);
                          }
                        else
                          {
                                //Build the factory environment hashtable in order to create the factory.
                                
                                if (useSsl)
                                  {
                                    factEnv.put(oracle.security.idm.providers.stdldap.LDIdentityStoreFactory.ST_LDAP_URL, 
                                                "ldaps://" + ldapHostname + ":" + ldapPort);
                                  }
                                else
                                  {
                                    factEnv.put(oracle.security.idm.providers.stdldap.LDIdentityStoreFactory.ST_LDAP_URL, 
                                                "ldap://" + ldapHostname + ":" + ldapPort);
                                  }

                                factEnv.put(oracle.security.idm.providers.stdldap.LDIdentityStoreFactory.ST_SECURITY_PRINCIPAL, ldapPrincipal);
                                factEnv.put(oracle.security.idm.providers.stdldap.LDIdentityStoreFactory.ST_SECURITY_CREDENTIALS, ldapCredential);
                                factEnv.put(oracle.security.idm.providers.stdldap.LDIdentityStoreFactory.ST_USER_NAME_ATTR, ldapUserNameAttribute);
                          }
                        
                        
                        
                                // Search bases and object classes go into the store environment,
                                // which is handed to getIdentityStoreInstance rather than to the
                                // factory, and only for vendors other than OID.
                                if (!vendor.equalsIgnoreCase("OID"))
                                 {
                                    storeEnv.put(oracle.security.idm.providers.stdldap.LDIdentityStoreFactory.RT_USER_SEARCH_BASES, ldapUserSearchBases);
                                    
                                    storeEnv.put(oracle.security.idm.providers.stdldap.LDIdentityStoreFactory.RT_USER_OBJECT_CLASSES, ldapUserObjectClasses);
                                  }


                                // Vendor codes are matched ignoring case; a value outside OID, AD,
                                // IP, ED and OL leaves factory null, so the call below throws and
                                // the catch returns false.
                                if (vendor.equalsIgnoreCase("OID"))
                                    factory = builder.getIdentityStoreFactory("oracle.security.idm.providers.oid.OIDIdentityStoreFactory", factEnv);
                                else if (vendor.equalsIgnoreCase("AD"))
                                    factory = builder.getIdentityStoreFactory("oracle.security.idm.providers.ad.ADIdentityStoreFactory", factEnv);
                                else if (vendor.equalsIgnoreCase("IP"))
                                    factory = builder.getIdentityStoreFactory("oracle.security.idm.providers.iplanet.IPIdentityStoreFactory", factEnv);
                                else if (vendor.equalsIgnoreCase("ED"))
                                    factory = builder.getIdentityStoreFactory("oracle.security.idm.providers.edir.EDIdentityStoreFactory", factEnv);
                                else if (vendor.equalsIgnoreCase("OL"))
                                    factory = builder.getIdentityStoreFactory("oracle.security.idm.providers.openldap.OLdapIdentityStoreFactory", factEnv);

                                store = factory.getIdentityStoreInstance(storeEnv);

                                
                                    
                                    // site user exsistence check
                                    if (!vendor.equalsIgnoreCase("OID")){
                                                 // The store is closed right after the single search,
                                                 // before the result is examined. A missing user is
                                                 // turned into an exception so that it ends in the
                                                 // same false result as a connection or lookup
                                                 // failure.
                                                 siteUser = store.searchUser(siteAdmin);
                                                 store.close();
        
                                                 if (siteUser != null){
                                                    return new Boolean(true);
                                                 }
                                                 else
                                                 throw new Exception("Specified user does not exist in the directory service");
                                    }
                                
                     }
                     catch (Exception e)
                     {
                             // Any failure, whether missing input, an unknown vendor, a connection
                             // error or an absent user, is printed and reported as false instead
                             // of being propagated.
                             e.printStackTrace();
                             return new java.lang.Boolean(false);

                     }
                    // Reached when the vendor is OID: the store is built but no search runs, so
                    // the answer is false.
                    return new java.lang.Boolean(false);
    }


      /**
       * Returns the wrapped object of the element at the index that OiixVectorOps.vectIndexOf
       * reports for param, or null when that index is -1; each element found is cast to
       * OiilActionInputElement.
       */
      private Object retItem(Vector inputs,String param)
      {
      int pos = OiixVectorOps.vectIndexOf(inputs,param);
      if (pos == -1)
          return null;
      OiilActionInputElement aie = (OiilActionInputElement)inputs.elementAt(pos);
      return aie.getObject();
      }
}
