/*
 * Integer codes that choose which statement QueryGenerator.createQuery builds from a DbRequest's
 * requestType. The codes are grouped by hundreds: 2xx clear a table, 3xx insert, 4xx update, 5xx
 * read and 6xx delete, with createAudioFile at 1.
 */
package com.soldavio.apps.contractiontimer.database;

public class RequestTypeDb {
	/**
	 * createQuery has a case for this code, but it adds no statement.
	 */
	public static final int createAudioFile = 1;

	// init table type
	public static final int initTableContraction = 201;
	public static final int initTableHospicalBag = 202;
	public static final int initTableClassicalMusic = 203;
	public static final int initTableContractionGroup = 204;
	public static final int initTableContractionHistory = 205;

	// insert type
	public static final int insertContractionData = 301;
	public static final int insertHospicalBagData = 302;
	public static final int insertClassicalMusicData = 303;
	public static final int insertContractionGroupData = 304;
	public static final int insertContractionHistoryData = 305;

	// update type
	public static final int updateContractionData = 401;
	public static final int updateHospicalBagData = 402;
	public static final int updateClassicalMusicData = 403;
	public static final int updateClassicalMusicFile = 404;
	public static final int updateOrderAllList = 405;
	public static final int updateContractionGroupData = 406;
	public static final int updateHospicalBagStatusData = 407;

	// read type
	public static final int readContractionData = 501;
	public static final int readHospicalBagData = 502;
	public static final int readClassicalMusicData = 503;
	public static final int readClassicalMusicSortOrderIndex = 504;
	public static final int readContractionGroupData = 505;
	public static final int readContractionHistoryTitleData = 506;
	public static final int readContractionHistoryData = 507;
	/**
	 * This code is declared last but is numbered 508. All codes must stay distinct, because
	 * createQuery uses them as case labels in a single switch, where duplicates do not compile.
	 */
	public static final int readClassicalMusicSortSelectIndex = 508;

	// delete type
	public static final int deleteContractionData = 601;
	public static final int deleteHospicalBagData = 602;
	public static final int deleteClassicalMusicData = 603;
	public static final int deleteContractionGroupData = 604;
	public static final int deleteContractionHistoryData = 605;
}
