package com.norrimex;

public class ServerHost {

    public static String theHost;

    public static String getHost() {
        theHost = "http://www.app-server.example";
        return theHost;
    }

    public static String getOffHost() {
        theHost = "http://192.168.0.101:96";

        return theHost;
    }
}
