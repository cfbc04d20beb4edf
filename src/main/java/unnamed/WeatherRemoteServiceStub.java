/*
 * Server side of the weather binder interface. Subclasses implement the service methods, and
 * onTransact unpacks each incoming Parcel by transaction code, calls the matching method and
 * writes its result into the reply. asInterface is the client entry point, returning the local
 * object in the same process or a proxy otherwise. Both sides must agree on the descriptor string
 * and on the code numbering below.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.qihoo360.minilauncher.widget.clockweather.bean.City;

import java.util.List;

public abstract class WeatherRemoteServiceStub extends Binder implements WeatherRemoteService {
    public WeatherRemoteServiceStub() {
        // Registers this object under the descriptor so that queryLocalInterface in the same
        // process returns it directly, without a proxy.
        attachInterface(this, "com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
    }

    /**
     * A null binder gives null. A local object of this interface is returned as it is; any other
     * binder is wrapped in IntegrateWeatherProxy.
     */
    public static WeatherRemoteService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
        if (iin == null || !(iin instanceof WeatherRemoteService)) {
            return new IntegrateWeatherProxy(obj);
        }
        return (WeatherRemoteService) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Shared by the cases below that return or receive a City.
        City _result;
        switch (code) {
            case 1:
                // Each case first checks the caller's interface token against the descriptor, so a
                // parcel written for another interface is rejected before its arguments are read.
                data.enforceInterface("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
                WeatherInfo _result2 = getForecast(data.readString());
                reply.writeNoException();
                // A nullable parcelable result is written as a 1 marker followed by the object, or
                // a lone 0 for null, so the reader must read the marker first.
                if (_result2 != null) {
                    reply.writeInt(1);
                    // Flag 1 marks the object as a return value.
                    _result2.writeToParcel(reply, 1);
                    return true;
                }
                reply.writeInt(0);
                return true;
            case 2:
                data.enforceInterface("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
                City _result3 = getCityById(data.readLong());
                reply.writeNoException();
                if (_result3 != null) {
                    reply.writeInt(1);
                    _result3.writeToParcel(reply, 1);
                    return true;
                }
                reply.writeInt(0);
                return true;
            case 3:
                data.enforceInterface("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
                String _result4 = getSkinId(data.readLong());
                reply.writeNoException();
                reply.writeString(_result4);
                return true;
            case 4:
                data.enforceInterface("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
                // Arguments are read in the order the caller wrote them: the long key, then the
                // skin id.
                saveSkin(data.readLong(), data.readString());
                reply.writeNoException();
                return true;
            case 5:
                data.enforceInterface("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
                _result = getCity();
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, 1);
                    return true;
                }
                reply.writeInt(0);
                return true;
            case 6:
                data.enforceInterface("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
                // An incoming City uses the same marker scheme: 0 means null, otherwise the City
                // is rebuilt with its CREATOR.
                if (data.readInt() != 0) {
                    _result = City.CREATOR.createFromParcel(data);
                } else {
                    _result = null;
                }
                saveCity(_result);
                reply.writeNoException();
                return true;
            case 7:
                data.enforceInterface("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
                List<City> _result5 = getCityList();
                reply.writeNoException();
                // writeTypedList also accepts a null list.
                reply.writeTypedList(_result5);
                return true;
            case 8:
                data.enforceInterface("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
                if (data.readInt() != 0) {
                    _result = City.CREATOR.createFromParcel(data);
                } else {
                    _result = null;
                }
                setCurrentCity(_result);
                reply.writeNoException();
                return true;
            case 9:
                data.enforceInterface("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
                WeatherCondition _result6 = getWeatherData(data.readString());
                reply.writeNoException();
                if (_result6 != null) {
                    reply.writeInt(1);
                    _result6.writeToParcel(reply, 1);
                    return true;
                }
                reply.writeInt(0);
                return true;
            case 10:
                data.enforceInterface("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
                clearCache();
                reply.writeNoException();
                return true;
            case 11:
                data.enforceInterface("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
                refreshWeather();
                reply.writeNoException();
                return true;
            case 12:
                data.enforceInterface("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
                stopUpdates();
                reply.writeNoException();
                return true;
            // Interface query: answered with the descriptor string alone, with no interface check.
            case 1598968902:
                reply.writeString("com.qihoo360.minilauncher.widget.clockweather.IntegrateWeatherRemoteService");
                return true;
            default:
                // Unknown codes fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
