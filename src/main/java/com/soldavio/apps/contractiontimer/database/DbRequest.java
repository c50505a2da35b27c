/*
 * Carries a request type code and its untyped payload from DatabaseManager.requestDataBase to
 * QueryGenerator.
 */
package com.soldavio.apps.contractiontimer.database;

public class DbRequest {
    public int requestType;
    public Object requestData;

    public DbRequest(int type, Object data) {
        this.requestType = type;
        this.requestData = data;
    }
}
