-- Furniture and catalogue (issue 5): users 60-69, rooms 60-68, item definitions 5000-5008,
-- items 5000-5050, catalogue page 50 and products 50-51.
INSERT INTO users (id, username, role_id, figure, gender, credits, auth_ticket) VALUES
  (60, 'furni_buyer', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 100, 'ticket-i60'),
  (61, 'furni_giver', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 100, 'ticket-i61'),
  (62, 'furni_receiver', 1, 'hd-180-1.ch-210-66.lg-270-82', 'F', 100, 'ticket-i62'),
  (63, 'furni_placer', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 100, 'ticket-i63'),
  (64, 'furni_teleporter', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 100, 'ticket-i64'),
  (65, 'furni_dimmer', 1, 'hd-180-1.ch-210-66.lg-270-82', 'F', 100, 'ticket-i65'),
  (66, 'furni_thirsty', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 100, 'ticket-i66'),
  (67, 'furni_walker', 1, 'hd-180-1.ch-210-66.lg-270-82', 'F', 100, 'ticket-i67'),
  (68, 'furni_writer', 1, 'hd-180-1.ch-210-66.lg-270-82', 'F', 100, 'ticket-i68'),
  (69, 'furni_guest', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 100, 'ticket-i69'),
  (70, 'furni_lighter', 1, 'hd-180-1.ch-210-66.lg-270-82', 'M', 100, 'ticket-i70');

INSERT INTO rooms (id, owner_id, name, model_name, category_id) VALUES
  (61, 62, 'Gift room', 'model_a', 1),
  (62, 63, 'Placing room', 'model_a', 1),
  (63, 64, 'Teleporter room A', 'model_a', 1),
  (64, 64, 'Teleporter room B', 'model_a', 1),
  (65, 65, 'Dimmer room', 'model_a', 1),
  (66, 66, 'Vending room', 'model_a', 1),
  (67, 67, 'One-way door room', 'model_a', 1),
  (68, 68, 'Post-it room', 'model_a', 1),
  (70, 70, 'New dimmer room', 'model_a', 1);

INSERT INTO itemdefinitions (id, sprite, behaviour, name, class, classdata) VALUES
  (5000, 'prizetrophy_test', 'SY', 'Test trophy', NULL, NULL),
  (5001, 'table_test', 'S', 'Test table', NULL, NULL),
  (5002, 'present_test1', 'S', 'Test present 1', NULL, NULL),
  (5003, 'present_test2', 'S', 'Test present 2', NULL, NULL),
  (5004, 'teleport_test', 'SWX', 'Test teleporter', 'Teleporter', NULL),
  (5005, 'roomdimmer_test', 'IK', 'Test dimmer', 'RoomDimmer', NULL),
  (5006, 'vendingmachine_test', 'S', 'Test vending machine', 'VendingMachine', '7'),
  (5007, 'onewaydoor_test', 'S', 'Test one-way door', 'OneWayDoor', NULL),
  (5008, 'post_it_test', 'IJ', 'Test post-it', 'PostIt', NULL);

INSERT INTO catalog_pages (id, name) VALUES (50, 'Test furniture');
INSERT INTO catalog_products (id, page_id, name, definition_id, cost_credits) VALUES
  (50, 50, 'Test trophy', 5000, 10),
  (51, 50, 'Test table', 5001, 5),
  (52, 50, 'Test dimmer', 5005, 5);

INSERT INTO items (id, definition_id, owner_id, room_id, x, y, rotation, wallposition, customdata) VALUES
  (5001, 5001, 63, 0, 0, 0, 0, NULL, NULL),
  (5010, 5004, 64, 63, 2, 2, 0, NULL, '5011'),
  (5011, 5004, 64, 63, 6, 6, 0, NULL, '5010'),
  (5012, 5004, 64, 63, 2, 7, 0, NULL, '5013'),
  (5013, 5004, 64, 64, 5, 5, 0, NULL, '5012'),
  (5020, 5005, 65, 65, 0, 0, 0, ':w=3,2 l=10,40 r', '0|0|3|#000000|0|0|#000000|0|0|#000000|0|0|'),
  (5030, 5006, 66, 66, 3, 3, 4, NULL, '0'),
  (5040, 5007, 67, 67, 4, 4, 6, NULL, '0'),
  (5050, 5008, 68, 68, 0, 0, 0, ':w=3,2 l=10,40 r', 'FFFF33 first note');
