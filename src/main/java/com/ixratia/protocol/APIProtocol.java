/*
 * Holds the base service address that the version check posts to.
 */
package com.ixratia.protocol;

public class APIProtocol {

    public static final String HOST = "http://sdk.rental.example/CARSDK/services/rental1";
}
