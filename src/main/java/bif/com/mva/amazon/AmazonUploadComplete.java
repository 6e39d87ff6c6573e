/*
 * Receives an upload result, "1" for success or "0" for failure, plus a second string.
 */
package bif.com.mva.amazon;

public interface AmazonUploadComplete
{
    public void OnImageUploadComplete(String result,String mobilenNummber);

}
