/*
 * Wraps an SQLite database holding two lists of code/description pairs, the RecentList table and
 * the FAVICD10 table, whose rows also carry a parent code and parent description. Values are
 * stored AES-encrypted under General.Key. Most lookups, deletes and updates scan the rows, decrypt
 * each stored Code and compare it case-insensitively with the caller's code, then act on the row
 * through its stored encrypted value. Methods open a database from the shared helper per call and
 * close it on the way out rather than keeping one open. The list readers check sqlite_master
 * first, give an empty list when the table is missing and mostly give null when a query throws
 * SQLException, and some order their result by the static General.filterOption and
 * General.order_by settings.
 */
package com.dalvitro.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.dalvitro.converter.AES;
import com.dalvitro.converter.General;
import com.dalvitro.converter.SearchItems;

import java.util.ArrayList;
import java.util.Collections;

public class DBConnection  {

	/**
	 * Single helper for this instance; every method obtains its database from it, so all of them
	 * use the name and version from Constants.
	 */
	private final MyDBhelper dbhelper;
	public DBConnection(Context context )
    {
		dbhelper = new MyDBhelper(context, Constants.DATABASE_NAME, null,Constants.DATABASE_VERSION);
    }

    /**
     * Creates RecentList when absent and returns the literal "sucess" when the statement runs. The
     * early return inside the try still runs the finally block, so the database is closed either
     * way.
     */
    public String CreateTable()
    {
    	Boolean flag = false;
    	SQLiteDatabase db = dbhelper.getWritableDatabase();
    	try
    	{
    		String createTblRecentList	= "CREATE TABLE if not exists RecentList " +
                    "(Code text not null, " +"Description text not null );";
    		
    		db.execSQL(createTblRecentList);
    	
            flag = true;
            return "sucess";
    	}
    	catch (SQLException e) 
    	{
		}
    	finally 
    	{
			db.close();
		}
    	// Reached only after a caught SQLException, since success already returned inside the try,
    	// so flag is false here and "fail" results.
    	if(flag)
    	{
    		return "sucess";
    	}
    	else
    	{
    		return "fail";
    	}
    }
    
    
    /**
     * Creates FAVICD10 when absent and, for a table made earlier without the parent columns, adds
     * them; returns the same status strings as CreateTable. Repeated calls change nothing further,
     * since IF NOT EXISTS and the column checks skip whatever already exists.
     */
    public String CreateTableforicd10()
    {
    	Boolean flag = false;
    	SQLiteDatabase db = dbhelper.getWritableDatabase();
    	try
    	{
    		String createTblFavIcd10	= "CREATE TABLE if not exists FAVICD10 " 
    				+ "(Code text not null, " 
    				+ "Description text not null," 
    				+"ParentCode text not null," 
          			+ "ParentDesc text not null);";
    		
    		db.execSQL(createTblFavIcd10);
    		
    		 // add the parent columns to tables created before they existed
    		 Cursor cursor = db.rawQuery("SELECT * FROM FAVICD10", null);
            
              // getColumnIndex returns -1 for an absent column. The added columns lack NOT NULL,
              // so rows written before they existed hold null there, which the readers give as "".
              int ParentCode_coloumnindex  = cursor.getColumnIndex("ParentCode");
              int ParentDesc_coloumnindex  = cursor.getColumnIndex("ParentDesc");
    			
              // A table just created by the statement above already has both columns, so neither
              // ALTER runs for it; only an older table, where the index comes back -1, gets a
              // column added.
              if(ParentCode_coloumnindex<0)
              {
            	  db.execSQL("ALTER TABLE FAVICD10 ADD COLUMN ParentCode text;");  
            	          	   
              }
              
              if(ParentDesc_coloumnindex<0)
              {
            	  db.execSQL("ALTER TABLE FAVICD10 ADD COLUMN ParentDesc text;");
			  }
                
            flag = true;
            return "sucess";
    	}
    	catch (SQLException e) 
    	{
		}
    	finally 
    	{
			db.close();
		}
    	if(flag)
    	{
    		return "sucess";
    	}
    	else
    	{
    		return "fail";
    	}
    }
    
    /**
     * Runs the caller's complete SQL statement as given; a failing statement is swallowed, so the
     * caller gets no sign that nothing was written.
     */
    public void insertItem(String qry)
    {
    	SQLiteDatabase db = dbhelper.getWritableDatabase();  	
    	try { 
    		
    		db.execSQL(qry);
    		
    		
    	} catch (SQLException e) {
    	}
    	finally
    	{
    		db.close();
    	}
  
    }
    
    /**
     * Deletes the RecentList row whose decrypted Code equals code, ignoring case and outer spaces.
     * Rows are scanned in table order and only the first match is acted on, but the DELETE names
     * the stored encrypted string, so every row carrying that same stored value is removed. With
     * no match nothing changes.
     */
    public void DeleteItem9(String code)
    {
    	SQLiteDatabase db = dbhelper.getWritableDatabase();  	
    	try 
    	{ 
    		Cursor cur = db.rawQuery("SELECT  Code , Description FROM RecentList", null);
    		while(cur.moveToNext())
    		{
    			if (code.trim().equalsIgnoreCase( AES.decrypt(General.Key, cur.getString(0).trim()) ))
    			{
    				try 
    				{
    					// The raw, untrimmed stored value is used so the WHERE clause equals the
    					// column content exactly.
    					String sql = "DELETE FROM RecentList WHERE Code='" + cur.getString(0).toString() + "'";
        				db.execSQL(sql);
					} 
    				catch (SQLException e) 
    				{
    					continue;
					}
    				finally
    				{
    					db.close();
    				}
        			return;
    			}
    		}
    	}
    	catch (SQLException e) {
    	}
    	finally
    	{
    		db.close();
    	}
    }
    
    
    /**
     * Same matching and deletion as DeleteItem9, against FAVICD10; the parent columns are read but
     * play no part in the match.
     */
    public void DeleteItem10(String code)
    {
    	SQLiteDatabase db = dbhelper.getWritableDatabase();  	
    	try
    	{ 
    		Cursor cur = db.rawQuery("SELECT  Code , Description,ParentCode,ParentDesc FROM FAVICD10", null);
    		while(cur.moveToNext())
    		{
    			if (code.trim().equalsIgnoreCase( AES.decrypt(General.Key, cur.getString(0).trim()) ))
    			{
    				try 
    				{
    					String sql = "DELETE FROM FAVICD10 WHERE Code='" + cur.getString(0) + "'";
        				db.execSQL(sql);
    				} 
    				catch (SQLException e) 
    				{
    					continue;
    				}
    				finally
    				{
    					db.close();
    				}
        			return;
    			}
    		}
    	}
    	catch (SQLException e) {
    	}
    	finally
    	{
    		db.close();
    	}
    
    }
    
    /**
     * Returns the decrypted RecentList rows whose decrypted Code equals fcode, ignoring case and
     * outer spaces; every match is kept, so duplicates all appear. Empty when none match; if the
     * table is missing the query throws an SQLException and the result is null.
     */
    public ArrayList<SearchItems> showItemsList(String fcode)
    {
    	SQLiteDatabase db = dbhelper.getReadableDatabase();
    	ArrayList<SearchItems> list = new ArrayList<SearchItems>();
    	try
    	{
    		Cursor cur = db.rawQuery("SELECT  Code , Description FROM RecentList", null);
    		
    		 while(cur.moveToNext())
             {
    			 if (fcode.trim().equalsIgnoreCase( AES.decrypt(General.Key, cur.getString(0).trim()) ))
     			 {
    					 SearchItems searchItems=new SearchItems();
    					 searchItems.code = AES.decrypt(General.Key, cur.getString(0).trim());
    	                 searchItems.title = AES.decrypt(General.Key, cur.getString(1).trim());
    	                 list.add(searchItems);
     			 }
             }	
    		
    	} catch (SQLException e) {
    		list = null;
    	}
    	finally
    	{
    		db.close();
    	}
    
    	return list;
    }
    
    
    /**
     * FAVICD10 counterpart of showItemsList, also filling the decrypted parent fields.
     */
    public ArrayList<SearchItems> showItemsListofICD10(String fcode)
    {
    	SQLiteDatabase db = dbhelper.getReadableDatabase();
    	ArrayList<SearchItems> list = new ArrayList<SearchItems>();
    	try 
    	{
    		Cursor cur = db.rawQuery("SELECT  Code , Description,ParentCode,ParentDesc FROM FAVICD10", null);
    		
    		 while(cur.moveToNext())
             {
    			 // A SearchItems is built for every row, but only matching ones are added to the
    			 // list.
    			 SearchItems searchItems=new SearchItems();
    			 
    			 if (fcode.trim().equalsIgnoreCase( AES.decrypt(General.Key, cur.getString(0).trim()) ))
     			 {
	    			 searchItems.code = AES.decrypt(General.Key, cur.getString(0).trim());	                 
	                 searchItems.title = AES.decrypt(General.Key, cur.getString(1).trim());
	                 searchItems.parentCode = cur.isNull(2) ? "" : AES.decrypt(General.Key, cur.getString(2).trim());
	                 searchItems.parentDesc = cur.isNull(3) ? "" : AES.decrypt(General.Key, cur.getString(3).trim());
	                 list.add(searchItems);
     			 }               
                
    			                 
             }	
    		
    	} catch (SQLException e) {
    		list = null;
    	}
    	finally
    	{
    		db.close();
    	}
    
    	return list;
    }

    
    /**
     * Returns every RecentList row decrypted, then orders the list by General.filterOption and
     * General.order_by; an unrecognised option keeps table order.
     */
    public ArrayList<SearchItems> showAllList()
    {
    	SQLiteDatabase db = dbhelper.getReadableDatabase();
    	ArrayList<SearchItems> list = new ArrayList<SearchItems>();
    	Boolean flag = false;
    	try
    	{
    		String tablename = "RecentList";
    		
    	   // check for table exist
    		Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '"+tablename+"'", null);
            if(cursor!=null)
            {
            	if(cursor.getCount()>0)
                {
            		flag = true;
                }
            }
            
            
            if(flag)
            {	
            	Cursor cur = db.rawQuery("SELECT  Code , Description FROM RecentList", null);
	    		
	    		 while(cur.moveToNext())
	             {
	    			 SearchItems searchItems=new SearchItems();
	    			 searchItems.code = AES.decrypt(General.Key, cur.getString(0).trim());
	                 searchItems.title = AES.decrypt(General.Key, cur.getString(1).trim());
	                 
	                 list.add(searchItems);
	             }
	    		 
	    		// For "Sort by Recently Added", only order_by "a" reorders the list, through
	    		// General.SortByLatsetAdded_Ace; any other value keeps table order. If that call
	    		// throws, list is not reassigned and stays in table order.
	    		if(General.filterOption.equalsIgnoreCase("Sort by Recently Added"))
              	 {
    	    			try
    	    			{
               					if(General.order_by.equalsIgnoreCase("a"))
               					{
               						try
               						{	                					
               							list = General.SortByLatsetAdded_Ace(list);
               						}
               						catch (Exception e) 
               						{
               							e.printStackTrace();
               						}	
               						
               					}	                					
           					
    	    			}catch (Exception e) { e.printStackTrace();  }
              	 }
              	 else if(General.filterOption.equalsIgnoreCase("Sort by Code"))
        		 {
              		try
              		{
              		// order_by "a" gives ascending; any other value, not only one meaning
              		// descending, gives the descending comparator.
              		if(General.order_by.equalsIgnoreCase("a"))
      				{
              			Collections.sort(list, General.COMPARE_BY_CODE_ACE ); 
      				}else{
      					
      					Collections.sort(list, General.COMPARE_BY_CODE_DEC );
      				}
              		}catch (Exception e) { e.printStackTrace();	 }
        		 }
        		 else if(General.filterOption.equalsIgnoreCase("Sort by Description"))
           		 {
           			 try 
           			 { 
	           			 if(General.order_by.equalsIgnoreCase("a"))
	 					{
	           				Collections.sort(list, General.COMPARE_BY_DESCRIPTION_ACE); 
	 					}else{
	 						
	 						Collections.sort(list, General.COMPARE_BY_DESCRIPTION_DEC);
	 					}
           			 }catch (Exception e) { e.printStackTrace();	 }
           		 	
           		 }
	    		 
	    	}
    	}
    	catch (SQLException e) {
    		list = null;
    	}
    	finally
    	{
    		db.close();
    	}
    	return list;
    }
    
    
    /**
     * Returns every FAVICD10 row decrypted, in table order, with no sort settings applied. Empty
     * when the table is missing, null on SQLException.
     */
    public ArrayList<SearchItems> showAllListof10()
    {
    	SQLiteDatabase db = dbhelper.getReadableDatabase();
    	ArrayList<SearchItems> list = new ArrayList<SearchItems>();
    	Boolean flag = false;
    	try
    	{
    		String tablename = "FAVICD10";
    		
    	   // check for table exist
    		Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '"+tablename+"'", null);
            if(cursor!=null)
            {
            	if(cursor.getCount()>0)
                {
            		flag = true;
                }
            }
            
            
            if(flag)
            {	
            	Cursor cur = db.rawQuery("SELECT  Code , Description,ParentCode,ParentDesc FROM FAVICD10", null);
	    		
	    		 while(cur.moveToNext())
	             {
	    			 SearchItems searchItems=new SearchItems();
	    			 
	    			 searchItems.code = AES.decrypt(General.Key, cur.getString(0).trim());  	                 
	                 searchItems.title = AES.decrypt(General.Key, cur.getString(1).trim());
	                 searchItems.parentCode = cur.isNull(2) ? "" : AES.decrypt(General.Key, cur.getString(2).trim());  	                 
	                 searchItems.parentDesc = cur.isNull(3) ? "" : AES.decrypt(General.Key, cur.getString(3).trim());
	                     
	                 list.add(searchItems);
	             }
	    		 
	    	}
    	}
    	catch (SQLException e) {
    		list = null;
    	}
    	finally
    	{
    		db.close();
    	}
    	return list;
    }
    
    /**
     * Reads and sorts RecentList like showAllList, but code and title are returned as stored, only
     * trimmed and not decrypted, so the comparators work on the stored strings.
     */
    public ArrayList<SearchItems>    GetListof9()
    {
    	SQLiteDatabase db = dbhelper.getReadableDatabase();
    	ArrayList<SearchItems> list = new ArrayList<SearchItems>();
    	Boolean flag = false;
    	try
    	{
    		String tablename = "RecentList";
    		
    	   // check for table exist
    		Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '"+tablename+"'", null);
            if(cursor!=null)
            {
            	if(cursor.getCount()>0)
                {
            		flag = true;
                }
            }
            
            
            if(flag)
            {	
            	Cursor cur = db.rawQuery("SELECT  Code , Description FROM RecentList", null);
	    		
	    		 while(cur.moveToNext())
	             {
	    			 SearchItems searchItems=new SearchItems();
	    			 searchItems.code = cur.getString(0).trim();  	               
	                 searchItems.title = cur.getString(1).trim();	               
	                 
	                 list.add(searchItems);
	             }
	    		 
	    		if(General.filterOption.equalsIgnoreCase("Sort by Recently Added"))
              	 {
    	    			try
    	    			{
               					if(General.order_by.equalsIgnoreCase("a"))
               					{
               						try
               						{	                					
               							list = General.SortByLatsetAdded_Ace(list);
               						}
               						catch (Exception e) 
               						{
               							e.printStackTrace();
               						}	
               						
               					}	                					
           					
    	    			}catch (Exception e) { e.printStackTrace();  }
              	 }
              	 else if(General.filterOption.equalsIgnoreCase("Sort by Code"))
        		 {
              		try
              		{
              		if(General.order_by.equalsIgnoreCase("a"))
      				{
              			Collections.sort(list, General.COMPARE_BY_CODE_ACE ); 
      				}else{
      					
      					Collections.sort(list, General.COMPARE_BY_CODE_DEC );
      				}
              		}catch (Exception e) { e.printStackTrace();	 }
        		 }
        		 else if(General.filterOption.equalsIgnoreCase("Sort by Description"))
           		 {
           			 try 
           			 { 
	           			 if(General.order_by.equalsIgnoreCase("a"))
	 					{
	           				Collections.sort(list, General.COMPARE_BY_DESCRIPTION_ACE); 
	 					}else{
	 						
	 						Collections.sort(list, General.COMPARE_BY_DESCRIPTION_DEC);
	 					}
           			 }catch (Exception e) { e.printStackTrace();	 }
           		 	
           		 }
	    		 
	    	}
    	}
    	catch (SQLException e) {
    		list = null;
    	}
    	finally
    	{
    		db.close();
    	}
    	return list;
    	
    }
    
    /**
     * Reads FAVICD10 like showAllListof10 but leaves code, title and parent fields as stored, only
     * trimmed; null parent columns still become empty strings, and no sorting is applied.
     */
    public ArrayList<SearchItems>    GetListof10()
    {
    	SQLiteDatabase db = dbhelper.getReadableDatabase();
    	ArrayList<SearchItems> list = new ArrayList<SearchItems>();
    	Boolean flag = false;
    	try
    	{
    		String tablename = "FAVICD10";
    		
    	   // check for table exist
    		Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '"+tablename+"'", null);
            if(cursor!=null)
            {
            	if(cursor.getCount()>0)
                {
            		flag = true;
                }
            }
            
            
            if(flag)
            {	
            	Cursor cur = db.rawQuery("SELECT  Code , Description,ParentCode,ParentDesc FROM FAVICD10", null);
	    		
	    		 while(cur.moveToNext())
	             {
	    			 SearchItems searchItems=new SearchItems();	    			
	    			 searchItems.code = cur.getString(0).trim();	                   
	                 searchItems.title = cur.getString(1).trim();
	                 searchItems.parentCode = cur.isNull(2) ? "" : cur.getString(2).trim();	                  
	                 searchItems.parentDesc = cur.isNull(3) ? "" : cur.getString(3).trim();
	                              
	                 list.add(searchItems);
	             }
	    		 
	    	}
    	}
    	catch (SQLException e) {
    		list = null;
    	}
    	finally
    	{
    		db.close();
    	}
    	return list;
    }
    
    
    /**
     * Deletes all rows from RecentList and then FAVICD10; the tables themselves remain.
     * getReadableDatabase normally returns a writable handle, which the deletes need. If the first
     * delete throws, the exception is swallowed and FAVICD10 is left untouched.
     */
    public void DropTable910()
    {
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		try
		{
			db.delete("RecentList",null,null);
			db.delete("FAVICD10",null,null);
		}
		catch (SQLException e) 
		{
		}
		finally
		{
			db.close();
		}
		
	}
    
    /**
     * Deletes every FAVICD10 row and keeps the table; errors are swallowed.
     */
    public void DropTable10()
    {
		SQLiteDatabase db = dbhelper.getReadableDatabase();
		try
		{
			db.delete("FAVICD10",null,null);			
		}
		catch (SQLException e) 
		{
		}
		finally
		{
			db.close();
		}
		
	}
    
   /**
    * Sets ParentCode on FAVICD10 rows by matching Code in SQL rather than by decrypting each row,
    * so every matching row is updated and no match means no change.
    */
   public void  updateparentCodeColumn(String code,String parentcode) 
   {
	        
	    SQLiteDatabase db = dbhelper.getWritableDatabase();
	     
	     String qry = "UPDATE FAVICD10 SET ParentCode = ? WHERE Code = ?;";
	     // Both values are encrypted before binding, as the rows store them, so the WHERE clause
	     // matches the stored Code and ParentCode is written encrypted.
	     Object[] args = new Object[] { AES.encrypt(General.Key, parentcode.trim()), AES.encrypt(General.Key, code.trim()) };

	     try {
	    	 db.execSQL(qry, args);
		} catch (Exception e) {
			 e.printStackTrace();
		} finally {
			db.close();
		}
	     
   }
   
   /**
    * Counterpart of updateparentCodeColumn for ParentDesc; failures are printed, not thrown.
    */
   public void  updateparentDescColumn(String code,String pardesc) 
   {
	        
	    SQLiteDatabase db = dbhelper.getWritableDatabase();
	     
	     String qry = "UPDATE FAVICD10 SET ParentDesc = ? WHERE Code = ?;";
	     // As in updateparentCodeColumn, the matched Code and the stored ParentDesc are both
	     // encrypted.
	     Object[] args = new Object[] { AES.encrypt(General.Key, pardesc.trim()), AES.encrypt(General.Key, code.trim()) };
	     
	     try {
	    	 db.execSQL(qry, args);
		} catch (Exception e) {
			 e.printStackTrace();	
		} finally {
			db.close();
		}
	    
   }
   
   /**
    * Replaces the Description of the first RecentList row whose decrypted Code equals code with
    * desc trimmed and encrypted. Other rows with the same stored Code change too, since the WHERE
    * clause uses that stored value. No match leaves the table unchanged.
    */
   public void  updateexpiredicd9codes(String code,String desc) 
   {
	   SQLiteDatabase db = dbhelper.getWritableDatabase();  	
   		try
   		{ 
   			Cursor cur = db.rawQuery("SELECT  Code , Description FROM RecentList", null);
   			while(cur.moveToNext())
   			{
   				if (code.trim().equalsIgnoreCase( AES.decrypt(General.Key, cur.getString(0).trim()) ))
   				{
   					try 
   					{   						
   						// The new description is encrypted before it goes into the statement text,
   						// keeping the column in the encrypted form that the readers decrypt.
   						String sql = "UPDATE RecentList SET Description = '"+AES.encrypt(General.Key, desc.trim())+"' WHERE Code='" + cur.getString(0) + "';";
       				db.execSQL(sql);
   					} 
   					catch (SQLException e) 
   					{
   						continue;
   					}
   			   		finally
   			   		{
   				       db.close();
   			     	}
       				return;
   				}
   			}
   		}
   		catch (SQLException e) {
   			
   		}
   		finally
   		{
   			db.close();
   		}
   
   }
   
   /**
    * FAVICD10 counterpart of updateexpiredicd9codes; only Description changes, and the parent
    * columns keep their values.
    */
   public void  updateexpiredicd10codes(String code,String desc) 
   {
	 SQLiteDatabase db = dbhelper.getWritableDatabase();

	 try 
	 { 
	     Cursor cur = db.rawQuery("SELECT  Code, Description, ParentCode, ParentDesc FROM FAVICD10", null);
	     while(cur.moveToNext())
	      {
	    	 if (code.trim().equalsIgnoreCase( AES.decrypt(General.Key, cur.getString(0).trim()) ))
	    		{
	    	     try 
	    	         {	    	    	 
	    	 	     String sql = "UPDATE FAVICD10 SET Description = '"+AES.encrypt(General.Key, desc.trim())+"' WHERE Code='" + cur.getString(0) + "';";
	    	         db.execSQL(sql);
	    		
	    	 	      } 
	    	     catch (SQLException e) 
	    	     {
	    			continue;
	    		  }
	    	     finally
	    	     {
	    		   db.close();
	    	      }
	    		return;
	    	}
	     }
	 }
	 catch (SQLException e) {
			
	} finally
	{
		db.close();
	}
   
   }
   
   /**
    * Reads RecentListIcd10 rows as stored, trimmed and not decrypted, ordered by
    * General.filterOption and General.order_by. Code and Description orders are done by SQLite
    * through ORDER BY, while recently-added ascending reads in table order and sorts afterwards.
    * Missing table gives an empty list.
    */
   public ArrayList<SearchItems> showAllListof10_()
   {
		   SQLiteDatabase db = dbhelper.getReadableDatabase();
		   ArrayList<SearchItems> list = new ArrayList<SearchItems>();
		   Boolean flag = false;
		   // set when the result has to be ordered by latest added
		   Boolean sortByLatest = false;
		   
		   
		    String tablename = "RecentListIcd10";
	    		
		    // Unlike the other readers, this existence check runs outside the try, so an
		    // SQLException here propagates instead of giving null.
		    Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '"+tablename+"'", null);
	    if(cursor!=null)
	    {
           	if(cursor.getCount()>0)
            {
        		flag = true;
            }
        }
	            
	      if(flag)
	        {
	    	  try
		       {  
	    		   Cursor cur = null;
	    		   
	    		   // With order_by other than "a", recently-added reads in table order without any
	    		   // reordering.
	    		   if(General.filterOption.equalsIgnoreCase("Sort by Recently Added"))
	              	 {
	    	    			try
	    	    			{
	               					if(General.order_by.equalsIgnoreCase("a"))
	               					{
	               						try
	               						{
	               							// The flag defers the sort until all rows have been
	               							// copied into list below.
	               							sortByLatest = true;
	               							cur = db.rawQuery("SELECT  Code , Description FROM RecentListIcd10", null);		               							
	               						}
	               						catch (Exception e) 
	               						{
	               							e.printStackTrace();
	               						}	
	               						
	               					}
	               					else
	               					{
	               						cur = db.rawQuery("SELECT  Code , Description FROM RecentListIcd10", null);
	               					}	                					
	           					
	    	    			}catch (Exception e) { e.printStackTrace();  }
	              	 }
	              	 else if(General.filterOption.equalsIgnoreCase("Sort by Code"))
	        		 {
	              		try
	              		{
	              		if(General.order_by.equalsIgnoreCase("a"))
	      				{
	              			cur = db.rawQuery("SELECT  Code , Description FROM RecentListIcd10  ORDER BY Code ASC", null);
	      				}else
	      				{      					                                    
	      					cur =  db.rawQuery("SELECT  Code , Description FROM RecentListIcd10  ORDER BY Code DESC", null);
	      				}
	              		}catch (Exception e) { e.printStackTrace();	 }
	        		 }
	        		 else if(General.filterOption.equalsIgnoreCase("Sort by Description"))
	           		 {
	           			 try 
	           			 { 
		           			 if(General.order_by.equalsIgnoreCase("a"))
		 					{
		           				cur = db.rawQuery("SELECT  Code , Description FROM RecentListIcd10  ORDER BY Description ASC", null);
		 					}else
		 					{
		 						cur = db.rawQuery("SELECT  Code , Description FROM RecentListIcd10  ORDER BY Description DESC", null);
		 					}
	           			 }catch (Exception e) { e.printStackTrace();	 }
	           		 	
	           		 }   
	    		   else
	    		   {
	    			    // An unrecognised filter option reads in table order.
	    			    cur  = db.rawQuery("SELECT  Code , Description FROM RecentListIcd10", null);
	    		   }
		             
	               while(cur.moveToNext())
	               {
	            		SearchItems searchItems=new SearchItems();
	            		searchItems.code = cur.getString(0).trim();
	            		searchItems.title = cur.getString(1).trim();
	            		list.add(searchItems);
	            	 }
	            			    		   
	    		  
	    		   
	    		   // The sort works on the trimmed stored strings gathered above.
	    		   if(sortByLatest)
	    		   {
	    			   list =	General.SortByLatsetAdded_Ace(list);
	    		   }
		   
		     }
	         catch (SQLException e) 
	         {
	    	      list = null;
	         }
	         finally
	          {
	    	       db.close();
	          }
	        }
	      else
	      {
	    	  // The table is missing, so the database is closed here because the finally above
	    	  // covers only the other branch, and the empty list is returned.
	    	  db.close();
	      }
   
            return list;
     }
   

}
