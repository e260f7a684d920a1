package com.elrilin.font.manager;

import app.util.ByteCodec;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

/**
 * Reads the head table's macStyle and the full font name (name ID 4) from TrueType data, given as
 * bytes or as a file.
 */
public class TtfNameReader
{
    private static final Charset UTF16_CHARSET = Charset.availableCharsets().get("UTF-16");
    private static final int PLATFORM_UNICODE = 0;
    private static final int PLATFORM_MACINTOSH = 1;
    private static final int PLATFORM_WINDOWS = 3;


	/**
	 * Returns 0 when data is null or shorter than the 12-byte directory header, when no head table
	 * exists, or when any read fails. Failures are logged, not thrown.
	 */
	public static final 
	int readMacStyle(byte[] ttfData)
	{
		int macStyle = 0;

		try
		{
	        if(ttfData != null && ttfData.length >= 12)
	        {
	            // Read info of the tableDirectory  -------------------------------
	            byte[] tableDirectoryBuffer = new byte[12];
	            System.arraycopy(ttfData, 0, tableDirectoryBuffer, 0, 12);
	
	            // Number of tables in the font
	            int numOfTables = ByteCodec.readUShort(tableDirectoryBuffer, 4);
	            if(numOfTables > 0)
	            {
	                // Read info from tables directory ------------------------------
	                // The value read at offset 4 is used as the table count. Each directory record
	                // is 16 bytes, with the tag at 0, the offset at 8 and the length at 12, so 10
	                // tables take 160 bytes starting at byte 12.
	                byte[] tablesBuffer = new byte[16 * numOfTables];
	                System.arraycopy(ttfData, 12, tablesBuffer, 0, 16 * numOfTables);
	
	                byte[] tag = new byte[4];
	
	                // Find the 'head' table and read the value macStyle
	                int offset = 0;
	
	                for(int nTables = 0; nTables < numOfTables; nTables++, offset += 16)
	                {
	                    tag[0] = tablesBuffer[offset];
	                    tag[1] = tablesBuffer[offset + 1];
	                    tag[2] = tablesBuffer[offset + 2];
	                    tag[3] = tablesBuffer[offset + 3];
	
	                    // Tags are compared ignoring case, after decoding with the platform
	                    // default charset.
	                    if("head".equalsIgnoreCase(new String(tag)))
	                    {
	                        int headOffset = (int) ByteCodec.readUInt(tablesBuffer, offset + 8);
	                        // macStyle lies 44 bytes into the head table, read relative to the
	                        // start of ttfData.
	                        macStyle = ByteCodec.readUShort(ttfData, headOffset + /*macStyleOff*/44);
	                        break;
	                    }
	                }
	            }
	        }
		}
		catch(Exception e)
		{
			Log.e("TTF", "Error extracting font flags", e);
		}

		return macStyle;
	}

	
	/**
	 * Windows and Unicode platform strings are decoded as UTF-16, which Java reads big-endian when
	 * there is no byte order mark. Macintosh strings use the platform default charset. Any other
	 * platform gives null, so the caller moves on to the next record.
	 */
	private static 
	String decodeString(int platformId, int encodingId, int languageId, byte[] stringBuffer, int offset, int length)
	{
		String string;

	    switch(platformId)
	    {
	    case PLATFORM_WINDOWS:
	        string = new String(stringBuffer, offset, length, UTF16_CHARSET);
	        break;

	    case PLATFORM_MACINTOSH:
	        string = new String(stringBuffer, offset, length);
	        break;

	    case PLATFORM_UNICODE:
	        string = new String(stringBuffer, offset, length, UTF16_CHARSET);
	        break;

	    default:
	        string = null;
	    }

	    return string;
	}

	
    /**
     * This method extracts the name of a font, by a reference to a ttf file. 
     * <br/> It works for both Windows and MacOSX formats.
     * <br/> It reads the information from the 'name' table.
     * 
     * @param file the file
     * @return the name of the font
     */
	public static 
    String readFontName(File file) throws IOException
    {
        // Stays null when the file is missing, shorter than 12 bytes, has no name table, or holds
        // no non-empty full name on a supported platform.
        String fontName = null;

        RandomAccessFile ttfReader = null;

        try
        {
            if(file.exists() && file.isFile())
            {
                int length = (int) file.length();

                if(length >= 12)
                {
                    ttfReader = new RandomAccessFile(file, "r");
                    
                    // Read info of the tableDirectory  -------------------------------
                    byte[] tableDirectoryBuffer = new byte[12];
                    ttfReader.seek(0);
                    ttfReader.read(tableDirectoryBuffer, 0, 12);
    
                    // Number of tables in the font
                    int numOfTables = ByteCodec.readUShort(tableDirectoryBuffer, 4);
                    if(numOfTables > 0)
                    {
                        // Read info from tables directory ------------------------------
                        byte[] tablesBuffer = new byte[16 * numOfTables];
                        ttfReader.seek(12);
                        ttfReader.read(tablesBuffer, 0, 16 * numOfTables);
    
                        byte[] tag = new byte[4];
                        byte[] nameBuffer = null;
    
                        // Find the 'name' table and read the first full font name in it
                        int offset = 0;
    
                        for(int nTables = 0; nTables < numOfTables; nTables++, offset += 16)
                        {
                            tag[0] = tablesBuffer[offset + 0];
                            tag[1] = tablesBuffer[offset + 1];
                            tag[2] = tablesBuffer[offset + 2];
                            tag[3] = tablesBuffer[offset + 3];
    
                            String tagName = new String(tag);
    
                            if("name".equalsIgnoreCase(tagName))
                            {
                                // the name table
                                long nameOffset = ByteCodec.readUInt(tablesBuffer, offset + 8);
                                long nameLength = ByteCodec.readUInt(tablesBuffer, offset + 12);
    
                                // The name table must hold its 6-byte header (format, record
                                // count, string offset) and lie within the file. Otherwise the
                                // search stops with no name.
                                if(nameOffset < 0 || nameLength < 6 || nameOffset + nameLength > length)
                                    break;
    
                                // Reads the full table
                                nameBuffer = new byte[(int) nameLength];
    
                                ttfReader.seek(nameOffset);
                                // If the file ends early, readFully throws EOFException, which
                                // reaches the caller as an IOException.
                                ttfReader.readFully(nameBuffer, 0, (int) nameLength);
    
                                int countRecords = ByteCodec.readUShort(nameBuffer, 2);
                                int stringOffset = ByteCodec.readUShort(nameBuffer, 4);
    
                                // offset is reused for the name records. The outer loop always
                                // breaks after this table, so the overwritten directory offset is
                                // never used again.
                                offset = 6;
    
                                // Records are 12 bytes each, starting at offset 6, so record 2
                                // sits at 30. The length check stops at a truncated record even if
                                // countRecords claims more.
                                for(int index = 0; index < countRecords && offset + 12 <= nameBuffer.length; index++, offset += 12)
                                {
                                    int nameId = ByteCodec.readUShort(nameBuffer, offset + 6);
                                    
                                    // name id 4 is the full font name
                                    if(nameId == 4)
                                    {
                                        int platformId = ByteCodec.readUShort(nameBuffer, offset);
                                        int encodingId = ByteCodec.readUShort(nameBuffer, offset + 2);
                                        int languageId = ByteCodec.readUShort(nameBuffer, offset + 4);
                                        int nameLen = ByteCodec.readUShort(nameBuffer, offset + 8);
                                        int nameOff = ByteCodec.readUShort(nameBuffer, offset + 10);
                                        // String offsets are relative to the string storage area.
                                        // With stringOffset 54 and a record offset of 10, the
                                        // string starts 64 bytes into the table.
                                        nameOff += stringOffset;
    
                                        // A string that would reach past the table is skipped. The
                                        // first non-empty decoded full name wins, whatever its
                                        // platform or language.
                                        String string = nameOff + nameLen <= nameBuffer.length ?
                                                decodeString(platformId, encodingId, languageId, nameBuffer, nameOff, nameLen) : null;
                                        if(string != null && string.length() > 0)
                                        {
                                            fontName = string;
                                            break;
                                        }
                                    }
                                }
    
                                break;
                            }
                        }
                    }
                }
            }
        }
        
        catch(IOException e)
        {
            // I/O errors reach the caller; the finally block still closes the file.
            throw e;
        }
        finally
        {
            if(ttfReader != null)
                ttfReader.close();
        }

        return fontName;
    }

    /**
     * This method extracts the name of a font from the contents of a ttf file. 
     * <br/> It works for both Windows and MacOSX formats.
     * <br/> It reads the information from the 'name' table.
     * 
     * @param ttfData the contents of a TTF file
     * @return the name of the font, or null if none was found
     */
	public static 
    String parseFontName(byte[] ttfData)
    {
        // Same parsing as readFontName, applied to bytes in memory. Any exception, including
        // out-of-range offsets, is logged and yields null.
        String fontName = null;

        try
        {
            if(ttfData != null && ttfData.length >= 12)
            {
                // Read info of the tableDirectory  -------------------------------
                byte[] tableDirectoryBuffer = new byte[12];
                System.arraycopy(ttfData, 0, tableDirectoryBuffer, 0, 12);

                // Number of tables in the font
                int numOfTables = ByteCodec.readUShort(tableDirectoryBuffer, 4);
                if(numOfTables > 0)
                {
                    // Read info from tables directory ------------------------------
                    byte[] tablesBuffer = new byte[16 * numOfTables];
                    System.arraycopy(ttfData, 12, tablesBuffer, 0, 16 * numOfTables);

                    byte[] tag = new byte[4];
                    byte[] nameBuffer = null;

                    // Find the 'name' table and read the first full font name in it
                    int offset = 0;

                    for(int nTables = 0; nTables < numOfTables; nTables++, offset += 16)
                    {
                        tag[0] = tablesBuffer[offset + 0];
                        tag[1] = tablesBuffer[offset + 1];
                        tag[2] = tablesBuffer[offset + 2];
                        tag[3] = tablesBuffer[offset + 3];

                        String tagName = new String(tag);

                        if("name".equalsIgnoreCase(tagName))
                        {
                            // the name table
                            long nameOffset = ByteCodec.readUInt(tablesBuffer, offset + 8);
                            long nameLength = ByteCodec.readUInt(tablesBuffer, offset + 12);

                            // Here the bound is the array length rather than the file length.
                            if(nameOffset < 0 || nameLength < 6 || nameOffset + nameLength > ttfData.length)
                                break;

                            // Reads the full table
                            nameBuffer = new byte[(int) nameLength];
                            System.arraycopy(ttfData, (int) nameOffset, nameBuffer, 0, (int) nameLength);

                            int countRecords = ByteCodec.readUShort(nameBuffer, 2);
                            int stringOffset = ByteCodec.readUShort(nameBuffer, 4);

                            offset = 6;

                            for(int index = 0; index < countRecords && offset + 12 <= nameBuffer.length; index++, offset += 12)
                            {
                                int nameId = ByteCodec.readUShort(nameBuffer, offset + 6);
                                
                                // name id 4 is the full font name
                                if(nameId == 4)
                                {
                                    int platformId = ByteCodec.readUShort(nameBuffer, offset);
                                    int encodingId = ByteCodec.readUShort(nameBuffer, offset + 2);
                                    int languageId = ByteCodec.readUShort(nameBuffer, offset + 4);
                                    int nameLen = ByteCodec.readUShort(nameBuffer, offset + 8);
                                    int nameOff = ByteCodec.readUShort(nameBuffer, offset + 10);
                                    nameOff += stringOffset;

                                    String string = nameOff + nameLen <= nameBuffer.length ?
                                            decodeString(platformId, encodingId, languageId, nameBuffer, nameOff, nameLen) : null;
                                    if(string != null && string.length() > 0)
                                    {
                                        fontName = string;
                                        break;
                                    }
                                }
                            }

                            break;
                        }
                    }
                }
            }
        } 
        catch(Exception e)
        {
        	Log.e("TTF", "Error extracting font name", e);
        }

        return fontName;
    }
}
