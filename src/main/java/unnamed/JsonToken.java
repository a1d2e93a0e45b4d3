/*
 * The kinds of token, from brackets to scalar values, ending with END_DOCUMENT.
 */
package unnamed;

public enum JsonToken
{
	BEGIN_ARRAY,
	END_ARRAY,
	BEGIN_OBJECT,
	END_OBJECT,
	NAME,
	STRING,
	NUMBER,
	BOOLEAN,
	NULL,
	END_DOCUMENT;
	
	private JsonToken()
	{
	}
}
