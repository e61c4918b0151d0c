package com.norrimex;

public class ServerHost {

    public static String theHost;

    public static String getHost() {
        // The system property server.host points the app at another server (the stand-in).
        theHost = System.getProperty("server.host", "http://www.app-server.example");
        return theHost;
    }

    public static String getOffHost() {
        theHost = "http://192.168.0.101:96";

        return theHost;
    }
}
