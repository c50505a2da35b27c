/*
 * Turns one DbRequest into SQLite statement strings and collects them in a list for a caller to
 * run. The constructor stores the request, and createQuery switches on its requestType, passing
 * its requestData to the insert, update, delete and read builders. Each builder appends one
 * statement to the shared queries list, and getRequestQuery hands that list back. checkTable,
 * byPassQuery, droupTable and the public builders can also be called directly to add more
 * statements. WHERE values go through toLiteral, while INSERT and UPDATE values are put in double
 * quotes after each double quote inside them is replaced by SPECIAL_CHARACTER_QUOT.
 */
package com.soldavio.apps.contractiontimer.database;

import com.soldavio.apps.contractiontimer.ContractionTimerApplication;
import com.soldavio.apps.contractiontimer.R;
import com.soldavio.apps.contractiontimer.entry.ClassicalMusicItemEntry;
import com.soldavio.apps.contractiontimer.entry.ContractionHistoryItemEntry;
import com.soldavio.apps.contractiontimer.entry.EntryBase;

import java.util.ArrayList;
import java.util.HashMap;

public class QueryGenerator {
	/**
	 * Statements accumulate here in call order. Nothing in this class clears the list, so calling
	 * createQuery twice on one instance adds the same statements twice.
	 */
	private ArrayList<String> queries;
	/**
	 * Written in place of each double quote in INSERT and UPDATE values, because those values are
	 * delimited by double quotes; for example 6"x becomes 6&quotx.
	 */
	public final String SPECIAL_CHARACTER_QUOT = "&quot";
	private DbRequest request;
	
	public QueryGenerator(DbRequest objRequest){
		request = objRequest; 
		queries = new ArrayList<String>();  
	}
	
	/**
	 * Builds CREATE TABLE text from rows of {column name, type code, key flag}. TEXT, NUM, DATE
	 * and VARCHAR map to text, integer, date and varchar; any other code adds no type. A key flag
	 * of "P" adds primary key. For example {{"id","NUM","P"},{"n","TEXT",""}} with table t gives
	 * "create table t ( id integer primary key, n text)".
	 */
	private String createTable(String table_name, String[][] param) { 
		String query = "create table " + table_name + " (";
		String preName, preType, preKey;
	
		for(int i=0; i < param.length; i++){
			preName = param[i][0];
			preType = param[i][1];
			preKey = param[i][2];
			query += " " + preName ;
			
			if( preType.equals("TEXT")){
				query += " text";
			}else if( preType.equals("NUM")){
				query += " integer";
			}else if( preType.equals("DATE")){
				query += " date";
			}else if( preType.equals("VARCHAR")){
				query += " varchar";
			} 
			if( preKey.equals("P")){
				query += " primary key,";
			}else{
				query += ",";
			}
		}
		// Every column ends with a comma, so this removes the last one before the closing
		// parenthesis is added.
		query = query.substring(0, query.length() - 1);
		query += ")";
		return query;
	}
	
	
	/**
	 * The string is stored unchanged, so the caller must pass a complete statement.
	 */
	public void byPassQuery(String query){
		queries.add(query);
	}
	/**
	 * A row comes back only if sqlite_master holds a schema object with exactly this name.
	 */
	public void checkTable(String table_name){
		StringBuffer sb = new StringBuffer();

		sb.append("SELECT name FROM sqlite_master WHERE name = " + toLiteral(table_name));
		queries.add(sb.toString());
	}
	/**
	 * Appends zero or more statements for request.requestType. Types whose case is empty, and
	 * codes that match no case, add nothing. The cases that return early on null or empty data
	 * also leave the list unchanged.
	 */
	public void  createQuery() {
		ArrayList<ContractionHistoryItemEntry> aryContractionHistoryTemp;
		HashMap<String, String> objHospicalTemp;
		EntryBase objContractionTemp;
		ArrayList<?> aryClassicalTemp, temporaryList;
		
		switch (request.requestType) {
		case RequestTypeDb.createAudioFile:
			break;
		case RequestTypeDb.initTableContraction:
			// A null where makes deleteRecord leave out the WHERE clause, so every row is removed.
			// The other init cases do the same for their own tables.
			deleteRecord("ta_contraction_data", null);
			break;
		case RequestTypeDb.initTableHospicalBag:
			deleteRecord("ta_hospital_bag_data", null);
			break;
		case RequestTypeDb.initTableClassicalMusic:
			deleteRecord("ta_classical_music_data", null);
			break;
		case RequestTypeDb.initTableContractionGroup:
			deleteRecord("ta_contraction_group_data", null);
			break;
		case RequestTypeDb.initTableContractionHistory:
			deleteRecord("ta_contraction_history_data", null);
			break;
		case RequestTypeDb.insertContractionData:
			// Data of any other type throws ClassCastException. Null passes the cast and skips the
			// insert.
			objContractionTemp = (ContractionHistoryItemEntry) request.requestData; 
			if(objContractionTemp != null){
				insertRecord(
						"ta_contraction_data",
						new String[][] { 
								{"DateContraction", objContractionTemp.getValue("DateContraction")},
								{"DateInterval", objContractionTemp.getValue("DateInterval") },
								{"TimeContraction",objContractionTemp.getValue("TimeContraction")},
								{"TimeInterval",objContractionTemp.getValue("TimeInterval")},
								{"TimeCycle", objContractionTemp.getValue("TimeCycle")} 
							});
			}
			break;
		case RequestTypeDb.insertHospicalBagData:
			// Accepts either one item as a map of field values or a table of rows. Every new row
			// starts with ProductCheckState "F".
			if(request.requestData instanceof HashMap<?, ?>){
				objHospicalTemp = (HashMap<String, String>) request.requestData; 
				if(objHospicalTemp != null){
					insertRecord(
							"ta_hospital_bag_data",
							new String[][] { 
									{"ProductType", objHospicalTemp.get("ProductType")},
									{"ProductName", objHospicalTemp.get("ProductName") },
									{"ProductCount",objHospicalTemp.get("ProductCount")},
									{"ProductCheckState","F"}
									
								});
				}
			}else if(request.requestData instanceof String[][]){
				// Each row is {ProductType, string resource id as decimal text, ProductCount}. The
				// resource's text is stored as ProductName, and a non-numeric id makes parseInt
				// throw NumberFormatException.
				String objHospicalRaw[][] = (String[][]) request.requestData;
				 
				for(int i=0; i < objHospicalRaw.length; i++){
					insertRecord(
							"ta_hospital_bag_data",
							new String[][] { 
									{"ProductType", objHospicalRaw[i][0] },
									{"ProductName", ContractionTimerApplication.getContext().getResources().getString(Integer.parseInt(objHospicalRaw[i][1])) },
									{"ProductCount",objHospicalRaw[i][2]},
									{"ProductCheckState","F"}
								});
				} 
			}
			
			break;
		case RequestTypeDb.insertClassicalMusicData:
			break;
		case RequestTypeDb.insertContractionGroupData:
			// Here requestData is the group code itself, and the new row has only the
			// ContractionGroupCode column.
			String contractionItemEntry = (String) request.requestData; 
			if(contractionItemEntry != null){
				insertRecord(
						"ta_contraction_group_data",
						new String[][] {
								{ "ContractionGroupCode",contractionItemEntry }
								});
			}

			break;
		case RequestTypeDb.insertContractionHistoryData:
			// One history row is built per entry. The code is read from the entry key
			// "GroupCodeContraction" but written to the ContractionGroupCode column.
			aryContractionHistoryTemp = (ArrayList<ContractionHistoryItemEntry>) request.requestData;
			
			if(aryContractionHistoryTemp != null){ 
				for(int i=0; i<aryContractionHistoryTemp.size(); i++){
					if(aryContractionHistoryTemp.get(i) instanceof ContractionHistoryItemEntry){
						insertRecord(
							"ta_contraction_history_data",
							new String[][] {
									{"ContractionGroupCode",aryContractionHistoryTemp.get(i).getValue("GroupCodeContraction") },
									{"DateContraction", aryContractionHistoryTemp.get(i).getValue("DateContraction")},
									{"DateInterval", aryContractionHistoryTemp.get(i).getValue("DateInterval")},
									{"TimeContraction",aryContractionHistoryTemp.get(i).getValue("TimeContraction")},
									{"TimeInterval",aryContractionHistoryTemp.get(i).getValue("TimeInterval")},
									{"TimeCycle", aryContractionHistoryTemp.get(i).getValue("TimeCycle")}
									});
					}
				}
			}
			break;
		case RequestTypeDb.updateContractionData:
			// The row is matched by the entry's DateContraction, so that value works as the row
			// key. It is also rewritten with the same value in SET.
			objContractionTemp = (ContractionHistoryItemEntry) request.requestData; 
			if(objContractionTemp != null){
				updateRecord("ta_contraction_data",  
						new String[][] { 
							{"DateContraction", objContractionTemp.getValue("DateContraction")},
							{"DateInterval", objContractionTemp.getValue("DateInterval") },
							{"TimeContraction",objContractionTemp.getValue("TimeContraction")},
							{"TimeInterval",objContractionTemp.getValue("TimeInterval")},
							{"TimeCycle", objContractionTemp.getValue("TimeCycle")} 
						}, 
						"DateContraction = " + toLiteral(objContractionTemp.getValue("DateContraction")));
			}
			break;
		case RequestTypeDb.updateHospicalBagData: 
			// The map must hold all four field keys. A missing one gives a null value, and
			// updateRecord then throws NullPointerException.
			objHospicalTemp = (HashMap<String, String>) request.requestData; 
			if(objHospicalTemp != null){
				updateRecord("ta_hospital_bag_data",  
						new String[][] { 
							{"ProductType", objHospicalTemp.get("ProductType") },
							{"ProductName", objHospicalTemp.get("ProductName")},
							{"ProductCount", objHospicalTemp.get("ProductCount") },
							{"ProductCheckState", objHospicalTemp.get("ProductCheckState")}
						}, 
						"OrderIndex = " + toLiteral(objHospicalTemp.get("OrderIndex")));
			}
			break;
		case RequestTypeDb.updateClassicalMusicData:
			break;
		case RequestTypeDb.updateClassicalMusicFile:
			// Elements may be ClassicalMusicItemEntry objects or maps, and any other type is
			// skipped. Each one updates SelectStatus and SelectOrder on the row with its
			// AudioName.
			aryClassicalTemp = (ArrayList<?>) request.requestData; 

			if(aryClassicalTemp == null){
				return;
			}

			if(aryClassicalTemp.isEmpty()){
				return;
			}

			for(int i=0; i < aryClassicalTemp.size(); i++){

				if(aryClassicalTemp.get(i) instanceof ClassicalMusicItemEntry){
					updateRecord("ta_classical_music_data",  
							new String[][] { 
									{"SelectStatus", ((ClassicalMusicItemEntry)aryClassicalTemp.get(i)).getValue("SelectStatus")},
									{"SelectOrder",((ClassicalMusicItemEntry)aryClassicalTemp.get(i)).getValue("SelectOrder")}							
							}, 
							"AudioName = " + toLiteral(((ClassicalMusicItemEntry) aryClassicalTemp.get(i)).getValue("AudioName")));  
				}else if(aryClassicalTemp.get(i) instanceof HashMap<?, ?>){
					updateRecord("ta_classical_music_data",  
							new String[][] { 
									{"SelectStatus", ((HashMap<String, String>)aryClassicalTemp.get(i)).get("SelectStatus") },
									{"SelectOrder",((HashMap<String, String>) aryClassicalTemp.get(i)).get("SelectOrder")}							
							}, 
							"AudioName = " + toLiteral(( (HashMap<String, String>)aryClassicalTemp.get(i)).get("AudioName")));    
				}
			
			}
			
			break; 
		case RequestTypeDb.updateOrderAllList:
			// Every element must be a map holding ListOrder and AudioName; any other element type
			// throws ClassCastException.
			aryClassicalTemp = (ArrayList<?>) request.requestData; 
			if(aryClassicalTemp != null){

				if(aryClassicalTemp.size() == 0){
					return;
				}

				for(int i=0; i < aryClassicalTemp.size(); i++){
					
					updateRecord("ta_classical_music_data",  
							new String[][] { 
								{"ListOrder", ( (HashMap<String, String>)aryClassicalTemp.get(i)).get("ListOrder") }
							}, 
							"AudioName = " + toLiteral(( (HashMap<String, String>)aryClassicalTemp.get(i)).get("AudioName")));
				
				}
				
			}
			break;
		case RequestTypeDb.updateContractionGroupData:
			break;
		case RequestTypeDb.updateHospicalBagStatusData:
			 
			break;
		case RequestTypeDb.readContractionData:
			// A null where reads all rows, ordered by the given column.
			readDbRecord("ta_contraction_data", DatabaseValue.COLUMN_LIST_CONTRACTION_DATA, null, "DateContraction", "ASC");
			break;
		case RequestTypeDb.readHospicalBagData:
			readDbRecord("ta_hospital_bag_data", DatabaseValue.COLUMN_LIST_HOSPITAL_BAG_DATA, null, "OrderIndex", "ASC");
			break;
		case RequestTypeDb.readClassicalMusicData:
			break;
		case RequestTypeDb.readClassicalMusicSortOrderIndex:
			readDbRecord("ta_classical_music_data", DatabaseValue.COLUMN_LIST_CLASSICAL_MUSIC_DATA, null, "ListOrder", "ASC");
			break;
		case RequestTypeDb.readClassicalMusicSortSelectIndex:
			// Keeps only rows whose SelectOrder is not the text '0'.
			readDbRecord("ta_classical_music_data", DatabaseValue.COLUMN_LIST_CLASSICAL_MUSIC_DATA, "SelectOrder != '0'", "SelectOrder", "ASC");
			break;
		case RequestTypeDb.readContractionGroupData:
			readDbRecord("ta_contraction_group_data", DatabaseValue.COLUMN_LIST_CONTRACTION_GROUP_DATA, null, "ContractionGroupCode", "DESC");
			break;
		case RequestTypeDb.readContractionHistoryTitleData:
			// The string resource is a format pattern, and requestData is put into it by
			// String.format without toLiteral. The result is added unchanged through byPassQuery.
			String strHistroyTitleSql = (String)request.requestData;
			byPassQuery(String.format(
					ContractionTimerApplication.getContext().getString(R.string.bypass_query_read_contraction_history_title_data), 
					strHistroyTitleSql));
			break;
		case RequestTypeDb.readContractionHistoryData:
			String strHistroySql = (String)request.requestData;
			// A null or empty group code adds no statement.
			if ( strHistroySql != null && !strHistroySql.isEmpty())
			{
				readDbRecord("ta_contraction_history_data", DatabaseValue.COLUMN_LIST_CONTRACTION_HISTORY_DATA, "ContractionGroupCode = " + toLiteral(strHistroySql), "DateContraction", "ASC");
			}
			break;
		case RequestTypeDb.deleteContractionData:
			String strContraction = (String) request.requestData;
			if(strContraction != null){
				if( !strContraction.isEmpty() )
					deleteRecord("ta_contraction_data", "DateContraction = " + toLiteral(strContraction));
			}
			break;
		case RequestTypeDb.deleteHospicalBagData:
			String strHospital = (String) request.requestData;
			// Return has the same effect as break here, because nothing follows the switch.
			if(strHospital == null){
				return;
			}
			if( strHospital.isEmpty() )
				return;

			deleteRecord("ta_hospital_bag_data", "OrderIndex = " + toLiteral(strHospital));
			
			break;
		case RequestTypeDb.deleteClassicalMusicData: 
			break;
		case RequestTypeDb.deleteContractionGroupData: 
			// A list deletes one group per element, and each element is cast to String. A single
			// non-empty String deletes one group. Any other type adds nothing.
			if ( request.requestData instanceof ArrayList<?> )
			{
				temporaryList = (ArrayList<?>)request.requestData;
				for ( int i = 0; i < temporaryList.size(); ++i )
				{
					deleteRecord("ta_contraction_group_data", "ContractionGroupCode = " + toLiteral((String)temporaryList.get(i)));
				}
			}
			else if ( request.requestData instanceof String )
			{
				strContraction = (String) request.requestData;
				if(strContraction != null){
					if( strContraction.isEmpty() )
						return;

					deleteRecord("ta_contraction_group_data", "ContractionGroupCode = " + toLiteral(strContraction));
				}
			}
			
			
			
			break;
		case RequestTypeDb.deleteContractionHistoryData:
			// Same shapes as the group delete above, but rows are removed from the history table.
			if ( request.requestData instanceof ArrayList<?> )
			{
				temporaryList = (ArrayList<?>)request.requestData;
				for ( int i = 0; i < temporaryList.size(); ++i )
				{
					deleteRecord("ta_contraction_history_data", "ContractionGroupCode = " + toLiteral((String)temporaryList.get(i)));
				}
			}
			else if ( request.requestData instanceof String )
			{
				strContraction = (String) request.requestData;
				if(strContraction != null){
					if( strContraction.isEmpty() )
						return;

					deleteRecord("ta_contraction_history_data", "ContractionGroupCode = " + toLiteral(strContraction));
				}
			}
			
			break;
		}
		}
	 
	/**
	 * Puts the value in single quotes and doubles each quote inside, so "it's" becomes 'it''s'.
	 * String.valueOf turns null into the text null, giving 'null'.
	 */
	private String toLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * With a null or empty where, the statement has no WHERE clause and removes every row.
	 */
	public void deleteRecord(String tableName, String where) {
		StringBuffer sb = new StringBuffer();

		sb.append("DELETE FROM " + tableName);
		if (where != null && !where.equals("")) {
			sb.append(" WHERE " + where);
		}
		queries.add(sb.toString());
	}

	public void droupTable(String table_name){
		StringBuffer sb = new StringBuffer();

		// IF EXISTS means a missing table gives no error.
		sb.append("DROP TABLE IF EXISTS "+ table_name);
		queries.add(sb.toString());
	}

	/**
	 * Returns the list itself, so later builder calls also show up in a list a caller already
	 * holds.
	 */
	public ArrayList<String> getRequestQuery(){
		return queries;
	}
	
	/**
	 * Column names come from data[i][0], and values are double-quoted from data[i][1]. Values are
	 * rewritten in the caller's array: quotes are replaced, and null or the text "null" becomes
	 * "". For example {{"A","x\"y"},{"B",null}} gives INSERT INTO t (A, B) VALUES ("x&quoty", "").
	 */
	public void insertRecord(String tableName, String[][] data) {
		StringBuffer sb = new StringBuffer();

		sb.append("INSERT INTO " + tableName + " (");

		for (int i = 0; i < data.length; i++) {
			sb.append(data[i][0]);
			if (i != data.length - 1) {
				sb.append(", ");
			} else {
				sb.append(") ");
			}
		}
		sb.append("VALUES (");
		for (int i = 0; i < data.length; i++) {
			if( data[i][1] != null && data[i][1].indexOf("\"") != -1){
				data[i][1] = data[i][1].replaceAll("\"", SPECIAL_CHARACTER_QUOT);
			}
			if( data[i][1] == null){
				data[i][1] = "";
			}else if ( data[i][1].equals("null")){
				data[i][1] = "";
			}
			sb.append("\"" + data[i][1] + "\"");
			if (i != data.length - 1) {
				sb.append(", ");
			} else {
				sb.append(") ");
			}
		}
		queries.add(sb.toString());
		
	}

	/**
	 * Same as the two-argument insertRecord, except that the column whose name equals number has
	 * its value written without quotes. With number "C" and {{"C","3"},{"N","a"}}, this gives
	 * VALUES (3, "a").
	 */
	public void insertRecord(String tableName, String[][] data, String number)
	{
		StringBuffer sb = new StringBuffer();

		sb.append("INSERT INTO " + tableName + " (");

		for (int i = 0; i < data.length; i++) {
			sb.append(data[i][0]);
			if (i != data.length - 1) {
				sb.append(", ");
			} else {
				sb.append(") ");
			}
		}
		sb.append("VALUES (");

		for (int i = 0; i < data.length; i++) {
			if( data[i][1] != null && data[i][1].indexOf("\"") != -1){
				data[i][1] = data[i][1].replaceAll("\"", SPECIAL_CHARACTER_QUOT);
			}
			if( data[i][1] == null){
				data[i][1] = "";
			}else if ( data[i][1].equals("null")){
				data[i][1] = "";
			}
			sb.append(data[i][0].equals(number) ? data[i][1] : "\"" + data[i][1] + "\"");
			if (i != data.length - 1) {
				sb.append(", ");
			} else {
				sb.append(") ");
			}
		}
		queries.add(sb.toString());
	}

	/**
	 * Column names come from selectColumns[i][0], and a null array selects *. FROM is left out
	 * when tableName is null or empty, and ORDER BY needs both orderColumn and order. For example
	 * ("t", {{"a"},{"b"}}, null, "a", "ASC") gives SELECT a, b FROM t ORDER BY a ASC.
	 */
	public void readDbRecord(String tableName, String[][] selectColumns,
			String whereColumn, String orderColumn, String order) {

		String query = "SELECT ";

		if (selectColumns != null) {
			for (int i = 0; i < selectColumns.length; i++) {
				query += i < selectColumns.length - 1 ? selectColumns[i][0]
						+ ", " : selectColumns[i][0];
			}
		} else {
			query += "*";
		}

		if (tableName != null && !tableName.equals("")) {
			query += " FROM " + tableName;
		}
		if (whereColumn != null && !whereColumn.equals("")) {
			query += " WHERE " + whereColumn;
		}
		if (order != null && !order.equals("") && orderColumn != null
				&& !orderColumn.equals("")) {
			query += " ORDER BY " + orderColumn + " " + order;
		}
				
		queries.add(query);
	}

	/**
	 * Builds comma-separated col = "value" pairs and rewrites quotes in the caller's array. Unlike
	 * insertRecord, a null value is not turned into "", so indexOf throws NullPointerException.
	 * For example {{"A","1"},{"B","2"}} with where k = 'x' gives UPDATE t SET A = "1", B = "2"
	 * WHERE k = 'x'.
	 */
	public void updateRecord(String tableName, String[][] data, String where) {
		StringBuffer sb = new StringBuffer();

		sb.append("UPDATE " + tableName + " SET ");

		for (int i = 0; i < data.length; i++) {
			if( data[i][1].indexOf("\"") != -1){
				data[i][1] = data[i][1].replaceAll("\"", SPECIAL_CHARACTER_QUOT);
			}
			
			sb.append(data[i][0] + " = \"" + data[i][1] + "\"");
			if (i != data.length - 1) {
				sb.append(", ");
			}
		}

		if (where != null && !where.equals("")) {
			sb.append(" WHERE " + where);
		}
		queries.add(sb.toString());
	}

}
