package net.cyberix.pk.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms the server listed (RoomInfo), in the order they arrived.
 */
public class RoomList
{
	public List rooms = new ArrayList();

	public int roomCount;
}
