/*
 * Wraps an Android AsyncTask so subclasses write plain no-argument hooks and callers can read a
 * status. Each execute() builds a new AsyncTask that forwards its callbacks to this object.
 * AsyncTask.execute() queues on the platform's serial executor, which the tests rely on to wait
 * for tasks.
 */
package com.wellaren.task;

import android.os.AsyncTask;

/**
 * Runs doInBackground() on a background thread between onPreExecute() and onPostExecute() on the
 * UI thread. Tasks run one at a time in the order started.
 */
public abstract class BackgroundTask
{
    public enum BackgroundTaskStatus { PENDING, RUNNING, FINISHED }

    public volatile BackgroundTaskStatus status = BackgroundTaskStatus.PENDING;

    protected void onPreExecute()
    {
    }

    protected abstract Object doInBackground();

    protected abstract void onPostExecute(Object result);

    protected void onCancelled()
    {
    }

    public void execute()
    {
        // Set before the AsyncTask exists, so a caller sees RUNNING as soon as execute() returns.
        status = BackgroundTaskStatus.RUNNING;
        new AsyncTask<Void, Void, Object>()
        {
            @Override
            protected void onPreExecute()
            {
                BackgroundTask.this.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params)
            {
                return BackgroundTask.this.doInBackground();
            }

            @Override
            protected void onPostExecute(Object result)
            {
                BackgroundTask.this.onPostExecute(result);
                // Set after the subclass hook, so inside onPostExecute the status still reads
                // RUNNING.
                status = BackgroundTaskStatus.FINISHED;
            }

            @Override
            protected void onCancelled()
            {
                BackgroundTask.this.onCancelled();
                status = BackgroundTaskStatus.FINISHED;
            }
        }.execute();
    }
}
