/*
 * Tracks script progress in static state: callers set the expected step count and a progress
 * indicator, then call updateScriptIncrement once per step, which maps the step count onto at most
 * 83 percent of the bar. A script identifier is stored beside it for other code to read.
 */
package com.zerog.ia.installer.util;

import unnamed.ProgressIndicator;

public class ProgressMonitor
{
    public static int numberOfScriptIncrements    = 1;
    public static int scriptIncrementValue        = 0;
    public static final float CUTOFF                    = 0.834F;

    public static ProgressIndicator    progressBar        = null;

    public static String productCode = null;

    public static void setScriptNumIncrements(int count)
    {
        setNumberOfScriptIncrements(count);
    }
    public static void setNumberOfScriptIncrements(int count)
    {
        // Zero or negative counts become 1, so the division in updateScriptIncrement never divides
        // by zero.
        numberOfScriptIncrements = count > 0 ? count : 1;
    }
    public static void updateScriptIncrement()
    {
        scriptIncrementValue += 1;

        if (progressBar != null)
        {
            // The division is integer math before the float multiply: step 1 of 3 gives 100/3 =
            // 33, then 33 × 0.834 = 27.5, which is set as 27; the last of 100 steps gives 83.
            float percent = scriptIncrementValue * 100 / numberOfScriptIncrements * CUTOFF;

            progressBar.setValue((int)percent);

            // A 5 ms pause per step happens only when the expected count is under 300.
            if (numberOfScriptIncrements < 300)
                try {
                    Thread.sleep(5L);
                }
                catch (Exception localException)
                {
                }
        }
    }
    public static void setProgressBar(ProgressIndicator bar)
    {
        progressBar = bar;
    }

    public static void setScriptIdentifier(String identifier)
    {
        productCode = identifier;
    }

    public static String getScriptIdentifier()
    {
        return productCode;
    }
}
