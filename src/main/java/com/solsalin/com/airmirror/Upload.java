package com.solsalin.com.airmirror;

//class for uploading data to firebase
public class Upload {
    /*image features uploaded to firebase*/
    private double mblue;
    /**
     * Fields are reached through the get and set pairs below when the object is serialized.
     */
    private double mentropy;
    private double mroi;
    private double mimg_con;
    private double mgradient;

    /*constuctor blank*/
    public Upload(){
        //needed for firebase

    }

    //constructor


    public Upload(double blue,double entropy, double roi,double img_con, double gradient){
        // Argument order is blue, entropy, roi, img_con, gradient, the same as the fields above.
        mblue = blue;
        mentropy = entropy;
        mroi = roi;
        mimg_con =img_con;
        mgradient = gradient;
    }

    //setters
    public void setblue(double blue)
    {
        mblue=blue;
    }

    public void setentropy(double entropy){mentropy=entropy;}

    public void setroi(double roi){ mroi=roi;}

    public void setimg_con(double img_con){mimg_con=img_con;}

    public void setgradient(double gradient){mgradient=gradient;}


    //getters
    public double getblue(){return mblue;}

    public double getentropy(){return mentropy;}

    public double getroi(){return mroi;}

    public double getimg_con(){return mimg_con;}

    public double getgradient(){return mgradient;}
}
