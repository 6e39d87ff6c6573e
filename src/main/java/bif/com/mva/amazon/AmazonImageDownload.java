/*
 * Receives a download result: the saved file path, or 404 on failure.
 */
package bif.com.mva.amazon;

public interface AmazonImageDownload
{
    public void OnImageDownLaodComplete(String result);

}
