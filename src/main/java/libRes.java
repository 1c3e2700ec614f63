/*
 * Supplies the key-to-text table behind ResourceBundle.getBundle("libRes"): display names and
 * descriptions for a DBRunning query and its Host, Port, ServiceName and TimeOut parameters.
 */
import java.util.ListResourceBundle;

public class libRes extends ListResourceBundle
{
    /**
     * Each row is a key, then its value; parameters pair "_name" and "_desc" keys, and no
     * "_runtime" keys exist, so description lookups use the plain entry.
     */
    static final Object[][] contents = {
        { "Name", "ModifiedRepositoryQueries"},
        { "Description", "Contains DBRunning Query with TimeOut specified"},
        { "DBRunning", "DBRunning"},
        { "DBRunning_desc", "Checks if the DB is runing at given host,port,sid with timeout."},
         { "Host_name", "Host"},
        { "Host_desc", "Host"},
        { "Port_name", "Port"},
        { "Port_desc", "Port"},
        { "ServiceName_name", "Sid"},
        { "ServiceName_desc", "Sid"},
        { "TimeOut_name", "TimeOut"},
        { "TimeOut_desc", "TimeOut in seconds before dropping the connection. Default is 30 seconds."},
        { "Exception_desc", "Could not replace the string in the file and write it back in its declared character set."},
    };
    
    public Object[][] getContents()
    {
        return contents;
    }

}
