/*
 * Runnable that writes a fixed max and progress into a ProgressDialogFragment's bar, logging
 * instead of throwing on any failure.
 */
package com.obvovan.fragment;

public final class ProgressUpdateRunnable implements Runnable {
    private final ProgressDialogFragment dialog;
    private final int max;
    private final int progress;


    public ProgressUpdateRunnable( ProgressDialogFragment dialog , int max , int progress ) {
        this.dialog = dialog ;
        this.max = max ;
        this.progress = progress ;
    }

    @Override
    public void run() {
        ProgressDialogFragment dialog	=this.dialog;
        int max	=this.max;
        int progress	=this.progress;

        try {
            // progressBar is null before the view exists and after onDestroyView, so a late run
            // does nothing.
            if (dialog.progressBar != null	) {
                dialog.progressBar.setMax	(max);
                dialog.progressBar.setProgress	(progress	);
            }
        } catch (Throwable e	) {
            com.c.logging.Logs.tag("").warn("Fail update progress", e);
        }
    }
}
