/*
 * Checked exception that carries an integer code, which WeatherUpdateTask maps to a string
 * resource; the optional message is only logged there.
 */
package unnamed;

public class WeatherException extends Exception {
    
    private int errorCode=0;
    private String message;
    
    public WeatherException(int errorCode)
    {
        this.errorCode=errorCode;
    }
    
    public WeatherException(int errorCode,String message)
    {
        this.errorCode=errorCode;
        this.message=message;
    }
    
    public int getErrorCode()
    {
        return errorCode;
    }

    public String getMessage()
    {
        return message;
    }


}
