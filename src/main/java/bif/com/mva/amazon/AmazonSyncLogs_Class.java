/*
 * Uploads the current log file to S3 as a private object and reports success or failure through
 * AmazonUploadComplete. The destination path is PICTURE_BUCKET followed by the stored state code
 * and bucket preference, and the object key is the log file's own name. PushContentsToS3 returns
 * "0" straight away. The outcome comes later as "1" on completion or "0" on error, always with an
 * empty second argument.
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

public class AmazonSyncLogs_Class
{



    CognitoCachingCredentialsProvider cognitoProvider;
    static GlobalFunctions globalFunctions = new GlobalFunctions();
    static  GlobalVariables globalVariables = new GlobalVariables() ;
    public static final String PICTURE_BUCKET = "uploads.example/eva/";

    /**
     * Replaced on every call, so earlier transfers report to the latest listener.
     */
    AmazonUploadComplete mCallbackListnerUpdate;

    public String PushContentsToS3(AmazonUploadComplete mParentLsitner, final Context mAppContext)
    {

cognitoProvider = new CognitoCachingCredentialsProvider(
        mAppContext,
        "YOUR_AWS_ACCOUNT_ID",
        "YOUR_IDENTITY_POOL_ID",
        "YOUR_UNAUTH_ROLE_ARN",
        "YOUR_AUTH_ROLE_ARN",
        Regions.US_EAST_1
);




        mCallbackListnerUpdate = mParentLsitner;
        final String miSCompleted = "0";
        // The log file path is resolved at call time, so each call uploads whatever that path
        // points to at that moment.
        final File file = globalFunctions.GetCurrentLogFileFullPath(mAppContext);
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

        // CannedAccessControlList.Private gives access to the bucket owner only.
        final TransferObserver observer = transferUtility.upload(PICTURE_BUCKET + mStateCode + "/" + mBucket,mMainFileNameee,file,CannedAccessControlList.Private);

        observer.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state)
            {

                // Only COMPLETED reports success; other state changes produce no callback from
                // here.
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
                // Every error, whatever its cause, maps to result "0".
                observer.cleanTransferListener();
                mCallbackListnerUpdate.OnImageUploadComplete("0","");

            }
        });






        // Always "0"; only the callback carries the real outcome.
        return miSCompleted;
    }

    public void  transferObserverListener(TransferObserver transferObserver)
    {
    }

}
