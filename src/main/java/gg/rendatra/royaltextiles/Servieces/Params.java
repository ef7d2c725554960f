/*
 * Holds one named parameter: a name string with a value of any type.
 */
package gg.rendatra.royaltextiles.Servieces;

public class Params {
    public String Pname;
    public Object Pvalue;
}
