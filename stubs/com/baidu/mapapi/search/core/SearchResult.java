// Stand-in for the Baidu map SDK's SearchResult (com.baidu.mapapi.search.core), which no registry
// serves: the error code that every search answer carries.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        /**
         * There are only two codes here; the SDK's ERRORNO has more, such as NETWORK_ERROR.
         */
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
