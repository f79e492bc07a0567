/*
 * Wraps an HttpClient Cookie so it can pass through Java serialization: writeObject streams the
 * cookie's fields one by one, readObject rebuilds them into a BasicClientCookie, and getCookie
 * returns whichever of the two objects is present.
 */
package com.meldevo.stickk.dao;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Class to save the Cookie information.
 * 
 */
public class SerializableCookie implements Serializable
{
    /**
     * Kept fixed so that cookies serialized earlier can still be read back; changing it makes old
     * streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 6374381828722046732L;

    // the Cookie objects are not Serializable, so their fields
    // are written and read by hand in writeObject/readObject
    private transient BasicClientCookie clientCookie;
    /**
     * Set only by the constructor. No constructor of this class runs during deserialization, so
     * this field is null afterwards and clientCookie holds the data instead.
     */
    private final transient Cookie cookie;


    public SerializableCookie(final Cookie cookie)
    {
        this.cookie = cookie;
    }

    	

	// serialize the cookie
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // The order of these writes is the stream format: readObject must read the same eight
        // values, with the same types, in the same order.
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        out.writeObject(cookie.getComment());
        out.writeObject(cookie.getDomain());
        out.writeObject(cookie.getExpiryDate());
        out.writeObject(cookie.getPath());
        out.writeInt(cookie.getVersion());
        out.writeBoolean(cookie.isSecure());
    }

    // deserialize the cookie
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        String name = (String)in.readObject();
        String value = (String)in.readObject();
        clientCookie = new BasicClientCookie(name, value);
        clientCookie.setComment((String)in.readObject());
        clientCookie.setDomain((String)in.readObject());
        clientCookie.setExpiryDate((Date)in.readObject());
        clientCookie.setPath((String)in.readObject());
        clientCookie.setVersion(in.readInt());
        clientCookie.setSecure(in.readBoolean());
    }

    public Cookie getCookie()
    {
        Cookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }
}
