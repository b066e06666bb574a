/*
 * The two dialog modes RetryHandler shows: a prompt offering a retry, and a progress dialog shown
 * while retrying.
 */
package com.norbetro.discover.util.reactive;

enum DialogState {
    Retry,
    Retrying
}
