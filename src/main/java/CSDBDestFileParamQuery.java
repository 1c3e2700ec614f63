/*
 * Runs a caller-supplied query against an Oracle database and reports, as a Boolean, whether the
 * first row's "value" column holds non-blank text. performQuery gathers the credentials, address
 * lists, service name and query from its input vector through retItem, builds a thin-driver URL
 * and executes the query once. No row, a null or whitespace-only value, or any exception gives
 * false. The finally block closes the statement and connection when they exist.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class CSDBDestFileParamQuery implements OiilQuery {

    /**
     * performQuery method implemented to run the destination file parameter
     * query and report whether it returns a non-empty value
     */
    public Object performQuery(Vector vector)
    {
 
        String User = (String)retItem(vector, "User");
        String Password = (String)retItem(vector, "Password");
        String Host = (String)retItem(vector, "Host");
        String Port = (String)retItem(vector, "Port");
        
        String ServiceName = (String)retItem(vector, "ServiceName");
        // This query must return a column named "value"; otherwise getString throws and the result
        // is false.
        String destFileParamSQL = (String)retItem(vector, "DestFileParamSql");
        
        Connection  conn = null;
        Statement   stmt = null;
        
        try
        {
            Class.forName("oracle.jdbc.driver.OracleDriver");
            String url = "jdbc:oracle:thin:"+User+"/"+Password+"@(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=" + Host + ")(PORT=" + Port + "))(CONNECT_DATA=" +
            "(SERVICE_NAME=" + ServiceName + ")))";
            
            // Both Host and Port must contain '#' to select the list form, in which their tokens
            // are paired in order; Host "a#b" with Port "1#2" gives addresses a:1 and b:2.
            if (Host.indexOf("#") > -1 && Port.indexOf("#") > -1)
            {
            	url = "jdbc:oracle:thin:"+User+"/"+Password+"@(DESCRIPTION=";
            	
            	StringTokenizer strT1 = new StringTokenizer(Host, "#");
            	StringTokenizer strT2 = new StringTokenizer(Port, "#");
            
            	while(strT1.hasMoreTokens())
            	{
            		String h = strT1.nextToken();
            		// Port needs at least as many tokens as Host; a shorter list throws here and
            		// the check ends with false.
            		String p = strT2.nextToken();
            		
            		if ((h != null) && (p != null))
            			url += "(ADDRESS=(PROTOCOL=TCP)(HOST=" + h + ")(PORT=" + p + "))";
            	}
            	
            	url += "(CONNECT_DATA=" +  "(SERVICE_NAME=" + ServiceName + ")))";            	
            }
            conn  = DriverManager.getConnection(url);
            stmt = conn.createStatement();
            
            ResultSet rset = stmt.executeQuery(destFileParamSQL);

            if (rset.next())
            {
            	String val = rset.getString("value");
            	// Trimming makes a whitespace-only value such as "   " count as empty, so it gives
            	// false, while "x" gives true.
            	if((val != null) && (!val.trim().equalsIgnoreCase("")))
                	return (new Boolean(true));
            	else
            		return (new Boolean(false));
            	
            }
        }
        catch(Exception e)
        {
            // The exception is only printed, leaving the final return to report false.
            e.printStackTrace();
        }
        finally
        {
            // Close the statement and connection
            try { 
                if (stmt != null)
                    stmt.close();
                if (conn != null) 
                    conn.close(); 
            } 
            catch (SQLException sEx){sEx.printStackTrace();}
        }
        // Reached when the query returns no row or an exception was caught.
        return (new Boolean(false));
    }
    
    public static void main(String args[])
    {
    	CSDBDestFileParamQuery d = new CSDBDestFileParamQuery();
    	
    	// Prints the Boolean result of a run with an empty vector.
    	System.out.println(d.performQuery(new Vector<String>()));
    }
    
    /**
     * <p>Retrives the object corresponding to a given parameter from a list of
     * input paramters passed to performQuery. </p>
     *
     * @param inputs input parameter vector
     * @param param name of the parameter to be looked for in the vector of
     *        input parameters
     *
     * @return value of the parameter
     */
    private Object retItem(Vector inputs, String param)
    {
        // Gets the position of the element matching param, returning null when it is not found;
        // otherwise the element is cast to OiilActionInputElement and its value returned.
        int pos = OiixVectorOps.vectIndexOf(inputs, param);
        if (pos == -1)
        {
            return null;
        }
        OiilActionInputElement aie = (OiilActionInputElement) inputs.
            elementAt(pos);

        return aie.getObject();
    }

}
