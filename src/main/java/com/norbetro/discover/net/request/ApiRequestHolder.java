/*
 * Keeps an executor and a request together for later use; execute() and a() make the same call,
 * each building a new stream.
 */
package com.norbetro.discover.net.request;

public class ApiRequestHolder<T> {

	private ApiRequestExecutor executor;
	private ApiRequest<T> request;

	public ApiRequestHolder(final ApiRequestExecutor executor, final ApiRequest<T> request) {
		this.request = request;
		this.executor = executor;
	}

	public f.b_2<T> execute() {
		return executor.execute(request);
	}

	public f.b_2<T> a() { return execute(); }
}
