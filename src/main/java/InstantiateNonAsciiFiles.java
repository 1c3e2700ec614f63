/*
 * Rewrites a text file in place, replacing every occurrence of one string with another while
 * keeping the file's declared encoding. performQuery takes the path and both strings from the
 * input vector, and finds the encoding from a charset= declaration inside the file. It decodes the
 * whole file into a String, replaces the text, deletes the file and writes the result back in that
 * encoding. It returns an empty string on success and turns any failure into an
 * OiilQueryException.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class InstantiateNonAsciiFiles implements oracle.sysman.oii.oiil.OiilQuery
{
      
      public static void main(String[] args) throws Exception
      {
      InstantiateNonAsciiFiles iNAF = new InstantiateNonAsciiFiles();
          Vector v= new Vector();
          v.add("/scratch/sampleuser/a.hftml");
          v.add("%URL%");
          v.add("http://webhost.example:7778");
          iNAF.performQuery(v);

      }
         public Object performQuery( Vector inputs )throws OiilQueryException
      {
      
        String sFileLocation = (String)retItem( inputs, "FileLoc" );
           String oldString = (String)retItem( inputs, "OldString" );
           String newString = (String)retItem( inputs, "NewString" );
           
           try {                
            // getCharSet returns null when the file has no charset= declaration; Charset.forName
            // then throws before the file is deleted, ending in the OiilQueryException below.
            String sCHSet = getCharSet(sFileLocation);
            FileInputStream fin = new FileInputStream(new File(sFileLocation));
            String sFileContent;
            try {
                sFileContent = readFileContent(fin,sCHSet);
            } finally {
                fin.close();
            }
            sFileContent = replaceString(sFileContent,oldString,newString);
                       
            new File(sFileLocation).delete();
            
            FileOutputStream fout = new FileOutputStream(new File(sFileLocation));
                       
            writeStringToFile(sFileContent,fout,sCHSet);            
            fout.close();
              return "";
        } catch (Exception ex) {
            ex.printStackTrace();
            String exceptionName="Exception";
            
            // The cause is printed, then reported under the fixed name Exception with the
            // description found under the resource key Exception_desc.
            String exceptionDesc = OiQueryFileRes.getString("Exception_desc");
            throw new OiilQueryException(exceptionName, exceptionDesc);
        }
      }
      protected String replaceString(String original, String oldString, String newString) 
      {
          StringBuffer sBuffer = new StringBuffer();
          int i = 0;
          // The length check stops an empty oldString from matching at index 0 forever, so an
          // empty one returns the text unchanged. Matches are replaced left to right without
          // overlap, so aaa with aa and b gives ba.
          while (oldString.length() > 0 && original.indexOf(oldString) != -1) {
              i = original.indexOf(oldString);
              sBuffer.append(original.substring(0, i));
              sBuffer.append(newString);
              original = original.substring(i + oldString.length());

          }
          sBuffer.append(original);
          return sBuffer.toString();
      }
     

    private static String  readFileContent(FileInputStream fiStream, String sCHSet) throws Exception
    {              
        FileChannel fileChannel = null;
        ByteBuffer buffer = null;  
        Charset charset = null;
        CharBuffer cBuff = null;
        CharsetDecoder decoder = null;
        try{                
            charset = Charset.forName(sCHSet);
            decoder = charset.newDecoder();
            fileChannel = fiStream.getChannel();              
            // The buffer is sized to the whole file, filled by one read, then flipped so decoding
            // starts at the first byte.
            buffer =ByteBuffer.allocate((int)fileChannel.size());           
            buffer.rewind();
            fileChannel.read(buffer);//read into buffer.
            buffer.flip();                        
   
        }catch (IOException e){
            e.printStackTrace();
            throw e;
        }finally{
            try {
                if (fileChannel != null)
                 fileChannel.close();
                
            }catch (IOException ioe){
                ioe.printStackTrace();
            }
        }
        if(buffer!=null){
            try{                                
                // A decoder from newDecoder reports malformed or unmappable bytes instead of
                // replacing them, so bytes that do not fit the declared charset make this method
                // return null.
                cBuff = decoder.decode(buffer);
            }catch(CharacterCodingException e){
                e.printStackTrace();
                return null;
            }
            return cBuff.toString();
        }
        else
            return null;        
    }
         
      
      private Object retItem(Vector inputs,String param)
      {
      int pos = OiixVectorOps.vectIndexOf(inputs,param);
      if (pos == -1)
          return null;
      OiilActionInputElement aie = (OiilActionInputElement)inputs.elementAt(pos);
      return aie.getObject();
      }    
      
      private static void writeStringToFile(String fileContent, FileOutputStream foStream, String sCHSet) throws Exception{
          try{          
              // Encodes with the same charset name the file was read with; closing the writer also
              // closes foStream.
              BufferedWriter out=new BufferedWriter(new OutputStreamWriter(foStream,sCHSet));
              out.write(fileContent);
              out.flush();          
              out.close();  
          }catch(Exception e){
              throw e;
          }

      }

    private String getCharSet(String fileName) throws Exception{
    
        String retString = null;
        BufferedReader bRead = null;
        try{
            bRead = new BufferedReader(new FileReader(fileName));
            String sLine = null;         
            
            // the last "charset=" declaration in the file wins; its value ends at the next quote, or at the end of the line
            while ((sLine = bRead.readLine())!=null) {            
                if(sLine.toLowerCase().indexOf("charset=")> -1){
                    // index2 skips the eight characters of charset=. For content="text/html;
                    // charset=UTF-8" the next quote ends the value, giving UTF-8. With no quote,
                    // indexOf returns -1, so index3 falls below index2 and the line end is used.
                    int index1 = sLine.toLowerCase().indexOf("charset=");
                    int index2 = index1+8;
                    int index3 = sLine.substring(index1,sLine.length()).indexOf("\"")+index1;
                    if (index3 < index2) index3 = sLine.length();
                    retString = sLine.substring(index2,index3);
                }
            }
            
            bRead.close();            
        }catch (Exception e) {            
            // The reader is also closed on failure before the exception is rethrown.
            if(bRead != null) 
                bRead.close();
            throw e;

        }    
        return retString;
    }
}
