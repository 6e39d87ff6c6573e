/*
 * Uploads the current database file to S3 as a private object, the same way as the log upload but
 * with the file taken from GetCurrentDatabasePath. The target path joins PICTURE_BUCKET, the
 * stored state code and the stored bucket name, and the key is the database file's name. A
 * repeated upload of the same file to the same path therefore replaces the earlier object. The
 * result arrives asynchronously through AmazonUploadComplete as "1" or "0".
 */
package bif.com.mva.amazon;

import android.content.Context;
import android.net.Uri;

import bif.com.mva.R;
import bif.com.mva.global.GlobalFunctions;
import bif.com.mva.global.GlobalVariables;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;

import java.io.File;

public class AmazonSync_Class
{



    CognitoCachingCredentialsProvider cognitoProvider;
    static GlobalFunctions globalFunctions = new GlobalFunctions();
    static  GlobalVariables globalVariables = new GlobalVariables() ;
    public static final String PICTURE_BUCKET = "uploads.example/eva/";

    AmazonUploadComplete mCallbackListnerUpdate;

    public String PushContentsToS3(AmazonUploadComplete mParentLsitner, final Context mAppContext)
    {


        // Kept in a field the listener reads, so a second call before the first finishes redirects
        // both results to the newer listener.
        mCallbackListnerUpdate = mParentLsitner;
        final String miSCompleted = "0";
        final File file = globalFunctions.GetCurrentDatabasePath(mAppContext);
        String mMainFileNameee = null;

        try
        {
            mMainFileNameee = file.getName();
        } catch (Exception e)
        {

        }

        Uri.fromFile(file);
        String mStateCode = globalFunctions.getSharedPreferenceString(mAppContext, globalVariables.SHARED_PREFERENCE_STATE_CODE);
        String mBucket = globalFunctions.getSharedPreferenceString(mAppContext, globalVariables.SHARED_PREFERENCE_BUCKET);
        // Credentials come from two string resources, and the client is fixed to one region
        // whatever the stored state code is.
        BasicAWSCredentials credentials = new BasicAWSCredentials(mAppContext.getResources().getString(R.string.aws_keys),mAppContext.getResources().getString(R.string.aws_secret));
        Region region = Region.getRegion(Regions.AP_SOUTH_1);
        AmazonS3Client s3Client = new AmazonS3Client(credentials,region);
        TransferUtility transferUtility = new TransferUtility(s3Client,mAppContext);

        // Example: state code "AB" and bucket "X" upload to uploads.example/eva/AB/X under the
        // database file's name.
        final TransferObserver observer = transferUtility.upload(PICTURE_BUCKET + mStateCode + "/" + mBucket,mMainFileNameee,file,CannedAccessControlList.Private);

        observer.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {

                // Success is read from the observer, not from the state parameter.
                if (TransferState.COMPLETED.equals(observer.getState())) {
                    observer.cleanTransferListener();
                    mCallbackListnerUpdate.OnImageUploadComplete("1","");
                }



            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal)
            {

            }

            @Override
            public void onError(int id, Exception ex) {
                // Errors always report "0" with an empty second value.
                observer.cleanTransferListener();
                mCallbackListnerUpdate.OnImageUploadComplete("0","");

            }
        });






        // Returned before the transfer ends, so it never reflects the outcome.
        return miSCompleted;
    }

    public void  transferObserverListener(TransferObserver transferObserver)
    {
    }

}
