/*
 * Reports layout id 0, so BaseActivity.onCreate skips data binding and ViewModel setup.
 */
package com.batch.clean.jisu.common;

public abstract class BaseCleanActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

}
