package com.cyvotia.app381393.statement;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import com.cyvotia.app381393.error.ErrorReporter;
import com.cyvotia.app381393.error.ReportedException;

/**
 * This class handles execution of SQL statements loaded from assets.
 *
 */
public abstract class AssetStatementRunner extends StatementRunner {

    /**
     * Name of the asset to load and parse into SQL statements to execute.
     */
    private String assetName;
    
    /**
     * Constructor
     * 
     * @param assetName    name of asset
     */
    public AssetStatementRunner(String assetName) {

        this.assetName = assetName;
    }

    /**
     * Runs all "root statements" contained in the asset.
     * 
     * @param  context  context for loading assets
     * @return the number of statements that successfully executed.
     */
    public final int runFromAssets(Context context) throws ReportedException {
    
        StatementConfig config = null;
        InputStream is = null;
        
        // Any open or parse failure, such as a missing asset or malformed XML, is rethrown as
        // ReportedException, so no statement runs.
        try {
            is = context.getAssets().open(this.assetName);
            config = StatementConfig.load(is);
        } catch (Exception e) {
            throw new ReportedException(e);
        } finally {
            if (is != null) {
                // A close failure is reported but not thrown, so it cannot mask the parse result
                // or an exception already in flight.
                try {
                    is.close();
                } catch (IOException e) {
                    // report and carry on
                    ErrorReporter.report(e);
                }
            }
        }
        
        return (config != null ? runAll(config.getStatements()) : -1);
    }
    
}
