/*
 * Reads directory settings from a property bundle obtained through a library session and returns
 * them as an eight-slot String array. performQuery builds a connect descriptor from host, port and
 * service name, and either reuses a LibraryService already started for the schema or starts one.
 * It then opens a session, fetches eight properties and copies them into the array according to
 * the provider type. A session that was opened is disconnected in finally, and a failure leaves
 * the array holding whatever slots were already filled.
 */
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class CSUserRepoRetriveInfoQuery implements oracle.sysman.oii.oiil.OiilQuery
{

      /**
       * Provider type for which only slot 0 of the result is filled.
       */
      static final String FILE_BASED  = "FILE_BASED";
      /**
       * Provider type for which slots 1 to 3 are filled but slots 4 to 7 stay empty.
       */
      static final String ORACLE_IDENTITY_MANAGEMENT    = "ORACLE_IDENTITY_MANAGEMENT";
      static final String THIRD_PARTY_BASED    = "THIRD_PARTY_LDAP_SERVER";
     
       
      public static void main(String[] args)
      {
             CSUserRepoRetriveInfoQuery query = new CSUserRepoRetriveInfoQuery();
          query.performQuery(new Vector());
      }
      
      public Object performQuery( Vector inputs )
      {  
           oracle.ifs.beans.LibraryService service = null;
           oracle.ifs.beans.LibrarySession session = null;
           
           String schemaName= (String)retItem( inputs, "User" );
           String host= (String)retItem( inputs, "Host" );
           String port= (String)retItem( inputs, "Port" );
           String ServiceName= (String)retItem( inputs, "ServiceName" );
           String schemaPwd= (String)retItem( inputs, "Password" );
           
           // Single-address form: host dbhost, port 1521 and service svc give
           // (DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=dbhost)(PORT=1521))(CONNECT_DATA=(SERVICE_NAME=svc))).
           String dbUrl = 
          "(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=" + host + ")(PORT=" + port + "))(CONNECT_DATA=(SERVICE_NAME=" +
        ServiceName + ")))";
           

        // host and port may list several addresses separated by '#'
        if (host.indexOf("#") > -1 && port.indexOf("#") > -1 )
        {
             // The multi-address form needs a # in both host and port, and pairs hosts with ports
             // by position. For example, a#b with 1521#1522 yields one ADDRESS for a:1521 and one
             // for b:1522 inside a single DESCRIPTION.
             dbUrl = "(DESCRIPTION=";
             java.util.StringTokenizer strT1 = new java.util.StringTokenizer(host,"#");
             java.util.StringTokenizer strT2 = new java.util.StringTokenizer(port,"#");

             while (strT1.hasMoreTokens() ) 
             {
                  String h = strT1.nextToken();
                  String p = strT2.nextToken();
                  if ( h != null && p != null )
                  {
                            dbUrl += "(ADDRESS=(PROTOCOL=TCP)(HOST=" + h + ")(PORT=" + p + "))";
                  }

             }
             dbUrl += "(CONNECT_DATA=(SERVICE_NAME=" + ServiceName + ")))";

        }
         
           // Slot layout: 0 provider type, 1 host, 2 port, 3 SSL flag, 4 vendor, 5 user search
           // bases, 6 user object classes, 7 user name attribute. Each slot starts empty, so slots
           // never reached hold an empty string rather than null.
           String retList[] =  new String[8];
 
                   try{                                  
                                  
                                retList[0] = "";
                                retList[1] = "";
                                retList[2] = "";
                                retList[3] = "";
                                retList[4] = "";   
                                retList[5] = "";   
                                retList[6] = "";                                                                   
                                retList[7] = "";                                                                   

                                // The schema name serves as the service key; a new service gets
                                // the schema name, the password and the descriptor prefixed with
                                // jdbc:oracle:thin:@.
                                if (oracle.ifs.beans.LibraryService.isServiceStarted(schemaName))
                                    service = oracle.ifs.beans.LibraryService.findService(schemaName);
                                else{
                                    service = oracle.ifs.beans.LibraryService.startServiceUsingDatabaseUrl(schemaName, null, schemaPwd, null, schemaName, "jdbc:oracle:thin:@" + dbUrl);
                                }
                  
                                oracle.ifs.common.ConnectOptions co = new oracle.ifs.common.ConnectOptions();
                                co.setForSchemaUpgrade(true);
                                oracle.ifs.common.CleartextCredential credential = new oracle.ifs.common.CleartextCredential(null, schemaPwd);
                                session = service.connect(credential, co);
                               
                                // All properties are fetched before the provider type is tested,
                                // but only those that type needs are converted below.
                                oracle.ifs.beans.PropertyBundle pb = oracle.ifs.ecm.util.InstancePropertyUtilities.getIdmCredentialManagerProperty(session);

                                oracle.ifs.common.AttributeValue securityProvider = pb.getPropertyValue("IFS.DOMAIN.CREDENTIALMANAGER.Idm.SecurityProviderType");
                                   oracle.ifs.common.AttributeValue ldapHost = pb.getPropertyValue("IFS.DOMAIN.CREDENTIALMANAGER.Idm.LdapHost");
                                   oracle.ifs.common.AttributeValue ldapPort= pb.getPropertyValue("IFS.DOMAIN.CREDENTIALMANAGER.Idm.LdapPort");                 
                                               oracle.ifs.common.AttributeValue ldapSsl= pb.getPropertyValue("IFS.DOMAIN.CREDENTIALMANAGER.Idm.LdapSslEnabled");                                 
                                               oracle.ifs.common.AttributeValue ldapVendor = pb.getPropertyValue("IFS.DOMAIN.CREDENTIALMANAGER.Idm.LdapDirectoryVendor");            
                                               oracle.ifs.common.AttributeValue ldapUserSearch = pb.getPropertyValue("IFS.DOMAIN.CREDENTIALMANAGER.Idm.LdapUserSearchbases");                      
                                               oracle.ifs.common.AttributeValue ldapObjectClasses = pb.getPropertyValue("IFS.DOMAIN.CREDENTIALMANAGER.Idm.LdapUserObjectClasses");
                               oracle.ifs.common.AttributeValue ldapUserAttribute = pb.getPropertyValue("IFS.DOMAIN.CREDENTIALMANAGER.Idm.LdapUserNameAttribute");
            
                                   retList[0] =  securityProvider.toString();                  
                               // The type is compared ignoring case, and FILE_BASED returns at
                               // once.
                               if(securityProvider.toString().equalsIgnoreCase(FILE_BASED))                               
                                   return retList;
                                   
                                   retList[1] = ldapHost.toString();
                               retList[2] = ldapPort.toString();                            
                                   retList[3] = ldapSsl.toString();                          
                                   // For any type other than ORACLE_IDENTITY_MANAGEMENT, the
                                   // multi-valued bases and object classes are read through the
                                   // session as string arrays, joined with semicolons and trimmed,
                                   // for example ou=a,dc=x;ou=b,dc=x.
                                   if(!securityProvider.toString().equalsIgnoreCase(ORACLE_IDENTITY_MANAGEMENT)) {                               
                                   retList[4] = ldapVendor.toString(); 
                                   retList[7] = ldapUserAttribute.toString();                              
                                   retList[5] = String.join(";", ldapUserSearch.getStringArray(session));
                                   retList[6] = String.join(";", ldapObjectClasses.getStringArray(session));
                                   retList[5] = retList[5].trim();
                               retList[6] = retList[6].trim();
                                   }                               					   
                                   // Commas inside values become #, which leaves the semicolon as
                                   // the only separator between entries, so ou=a,dc=x;ou=b,dc=x
                                   // becomes ou=a#dc=x;ou=b#dc=x.
                                   retList[5] = replaceString(retList[5],",","#");
                               retList[6] = replaceString(retList[6],",","#");
                                   retList[7] = replaceString(retList[7],",","#");
                           
                 }
                 catch(Exception e){
                      // Failures are printed and swallowed, so the caller gets the partly filled
                      // array instead of an exception.
                      e.printStackTrace();
                  }
                 finally{
                      // Disconnect errors are only printed, so they do not stop the array from
                      // being returned.
                      try{
                           if (session != null) session.disconnect();
                      }catch(Exception e){
                           e.printStackTrace();
                      }
                 }
                 return retList;
      }
   
      /**
       * Copies the text up to each occurrence of oldString, appends newString and continues after
       * the match, so replacements never overlap; a,b,c with comma and # becomes a#b#c. Every
       * caller in this class passes a comma as oldString.
       */
      protected String replaceString(String original, String oldString, String newString) 
            {
                StringBuffer sBuffer = new StringBuffer();
                int i = 0;
                while (original.indexOf(oldString) != -1) 
                {
                    i = original.indexOf(oldString);
                    sBuffer.append(original.substring(0, i));
                    sBuffer.append(newString);
                    original = original.substring(i + oldString.length());
                }
                sBuffer.append(original);
                return sBuffer.toString();
            }


       /**
        * Returns the wrapped object of the element at the index vectIndexOf gives for param, or
        * null when it gives -1.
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
