/*
 * Carries either a value with STATUS_OK, or a failure status with an optional title and detail
 * that getMessage joins into one line of text. The value constructor always sets STATUS_OK, and
 * the status constructor always leaves value null.
 */
package com.elrilin.font.result;

public class OperationResult<T>
{
	public static final int STATUS_OK = 0;

	public static final int STATUS_NOT_FOUND = 1;
	public static final int STATUS_READ_ERROR = 2;
	public static final int STATUS_WRITE_ERROR = 3;
	public static final int STATUS_CORRUPT = 4;
	public static final int STATUS_UNAVAILABLE = 5;
	public static final int STATUS_READ_ONLY = 6;
	public static final int STATUS_TIMEOUT = 7;
	public static final int STATUS_CANCELLED = 8;
	public static final int STATUS_DENIED = 9;
	public static final int STATUS_EXISTS = 10;
	public static final int STATUS_FULL = 11;

	public final T value;
	public final int status;
	public final String title;
	public final String detail;

	public 
	OperationResult(int status, String title, String detail)
	{
		this.value = null;
		this.status = status;
		this.title = title;
		this.detail = detail;
	}
	

	public 
	OperationResult(T value)
	{
		this.value = value;
		this.status = STATUS_OK;
		this.title = null;
		this.detail = null;
	}


	public boolean
	isOk()
	{
		return status == STATUS_OK;
	}


	public boolean
	isFailure()
	{
		return status != STATUS_OK;
	}


	public boolean
	isMissing()
	{
		return status == STATUS_NOT_FOUND;
	}


	public boolean
	isUnavailable()
	{
		// Read-only counts as unavailable here, so callers testing this see both states alike.
		return status == STATUS_UNAVAILABLE || status == STATUS_READ_ONLY; 
	}


	public String
	getMessage()
	{
		String message;

		if(status == STATUS_OK)
		{
			message = ""; // No error
		}
		else
		{
			StringBuilder messageBuffer = new StringBuilder(128);

			// Title and detail are joined by " : " when both are non-null. For example, "Error
			// writing file" and "Disk full" give "Error writing file : Disk full", and two empty
			// strings give " : ".
			if(title != null)
			{
				messageBuffer.append(title);

				if(detail != null)
				{
					messageBuffer.append(" : ").append(detail);
				}
			}
			else
			{
				if(detail != null)
				{
					messageBuffer.append(detail);
				}
			}

			message = messageBuffer.toString();
		}

		return message;
	}

}
