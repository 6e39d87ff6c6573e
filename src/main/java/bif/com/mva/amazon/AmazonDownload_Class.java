/*
 * Starts a background S3 download into the temporary database path and reports the outcome through
 * AmazonImageDownload. The object key is that file's name, and the bucket path joins
 * PICTURE_BUCKET with the stored state code and bucket preferences. DownLoadFromS3 returns "0" at
 * once, and the result arrives later as the local file path on completion or "404" on error.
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

import java.io.File;

public class AmazonDownload_Class
{



    CognitoCachingCredentialsProvider cognitoProvider;
    static GlobalFunctions globalFunctions = new GlobalFunctions();
    static  GlobalVariables globalVariables = new GlobalVariables() ;
    public static final String PICTURE_BUCKET = "uploads.example/eva/";

    /**
     * Set on every call, so a later call redirects the results of earlier transfers to the newer
     * listener.
     */
    AmazonImageDownload mCallbackListnerUpdate;

    public String DownLoadFromS3(AmazonImageDownload mParentLsitner, final Context mAppContext)
    {



        mCallbackListnerUpdate = mParentLsitner;
        final String miSCompleted = "0";
        final File file = globalFunctions.GetTempDatabasePath(mAppContext);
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
        BasicAWSCredentials credentials = new BasicAWSCredentials(mAppContext.getResources().getString(R.string.aws_keys),mAppContext.getResources().getString(R.string.aws_secret));
        Region region = Region.getRegion(Regions.AP_SOUTH_1);
        AmazonS3Client s3Client = new AmazonS3Client(credentials,region);
        TransferUtility transferUtility = new TransferUtility(s3Client,mAppContext);

        // Example: state code "AB" and bucket "X" give the path uploads.example/eva/AB/X, with the
        // local file's name as the key.
        final TransferObserver observer = transferUtility.download(PICTURE_BUCKET + mStateCode + "/" + mBucket,mMainFileNameee,file);

        observer.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {

                // Reads the observer's current state rather than the state argument; intermediate
                // states produce no callback.
                if (TransferState.COMPLETED.equals(observer.getState()))
                {
                    observer.cleanTransferListener();
                    mCallbackListnerUpdate.OnImageDownLaodComplete(file.toString());
                }




            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal)
            {

            }

            @Override
            public void onError(int id, Exception ex)
            {
                // Every failure is reported as the string 404, whatever the exception.
                observer.cleanTransferListener();
                mCallbackListnerUpdate.OnImageDownLaodComplete("404");

            }
        });







        // Always "0"; the caller learns the result only through the callback.
        return miSCompleted;
    }




}
