package com.application.lillydrogerie.widgets;

public class Distance_Calculator
{
    /*::	This routine calculates the distance between two points (given the	*/
    /*::	latitude/longitude of those points). The result is in statute miles	*/
    /*::	unless unit is "K" (kilometers) or "N" (nautical miles).			*/
    /*::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::*/
    public double distance(double lat1, double lon1, double lat2, double lon2, String unit) {

        // Spherical law of cosines. All inputs are decimal degrees.
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        // Converts degrees of arc to statute miles: 60 nautical miles per degree times 1.1515
        // miles each. For example, 1 degree is about 69.09 miles.
        dist = dist * 60 * 1.1515;
        // Any other unit, including lowercase "k", leaves the result in miles. A null unit throws.
        if (unit.equals("K"))
        {
            dist = dist * 1.609344;
        }
        else if (unit.equals("N"))
        {
            dist = dist * 0.8684;
        }
        return (dist);
    }

	/*::	This function converts decimal degrees to radians						*/
    /*:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::*/
    private static double deg2rad(double deg)
    {
        return (deg * Math.PI / 180.0);
    }

	/*::	This function converts radians to decimal degrees						*/
    /*:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::*/
    private static double rad2deg(double rad)
    {
        return (rad * 180.0 / Math.PI);
    }
}
